// Stand-in (stubs/): a click on a slot of the view a player has open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends CancellableEvent {

	private final InventoryView view;
	private final Player who;
	private final Inventory clicked;
	private final int rawSlot, slot;

	public InventoryClickEvent(InventoryView view, Player who, Inventory clicked, int rawSlot, int slot) {
		this.view = view;
		this.who = who;
		this.clicked = clicked;
		this.rawSlot = rawSlot;
		this.slot = slot;
	}

	public Player getWhoClicked() {
		return who;
	}

	/** The top inventory of the view. */
	public Inventory getInventory() {
		return view.getTopInventory();
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public int getSlot() {
		return slot;
	}

	/** The console clicks with the mouse only, so no number key is pressed (-1). */
	public int getHotbarButton() {
		return -1;
	}

	public ItemStack getCurrentItem() {
		return clicked.getItem(slot);
	}
}
