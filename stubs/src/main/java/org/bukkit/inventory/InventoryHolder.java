// Stand-in (stubs/): something that holds an inventory (a player, a chest).
package org.bukkit.inventory;

public interface InventoryHolder {

	Inventory getInventory();
}
