// Stand-in (stubs/): a chest block; its inventory lives with the block.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {

	public Chest(Block block) {
		super(block);
	}

	public Inventory getBlockInventory() {
		return getBlock().getChestInventory();
	}

	@Override
	public Inventory getInventory() {
		return getBlockInventory();
	}
}
