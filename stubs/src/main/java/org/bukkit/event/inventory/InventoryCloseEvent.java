// Stand-in (stubs/): a player closes an inventory; the view is still open while handlers run.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends Event {

	private final InventoryView view;
	private final Player player;

	public InventoryCloseEvent(InventoryView view, Player player) {
		this.view = view;
		this.player = player;
	}

	public Inventory getInventory() {
		return view.getTopInventory();
	}

	public Player getPlayer() {
		return player;
	}
}
