// Stand-in (stubs/): what a player sees: the open inventory on top, their own below.
package org.bukkit.inventory;

public class InventoryView {

	private final Inventory top, bottom;

	public InventoryView(Inventory top, Inventory bottom) {
		this.top = top;
		this.bottom = bottom;
	}

	public Inventory getTopInventory() {
		return top;
	}

}
