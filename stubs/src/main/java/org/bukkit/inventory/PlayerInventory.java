// Stand-in (stubs/): a player's 36 slots (0-8 the hotbar), four armour slots and the held slot.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {

	private ItemStack[] armor = new ItemStack[4];
	private int held = 0;

	public PlayerInventory(InventoryHolder holder) {
		super(holder, 36, "container.inventory");
	}

	public int getHeldItemSlot() {
		return held;
	}

	public void setHeldItemSlot(int slot) {
		held = slot;
	}

	/** The held stack itself, or a new air stack when the hand is empty. */
	public ItemStack getItemInHand() {
		ItemStack i = getItem(held);
		return i == null ? new ItemStack(Material.AIR) : i;
	}

	public void setItemInHand(ItemStack item) {
		setItem(held, item);
	}

	/** Slots 36-39 are the armour slots (boots to helmet), as on the server. */
	@Override
	public void setItem(int slot, ItemStack item) {
		if (slot >= 36)
			armor[slot - 36] = item == null ? null : item.clone();
		else
			super.setItem(slot, item);
	}

	/** Boots, leggings, chestplate, helmet. */
	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] items) {
		for (int i = 0; i < 4; i++)
			armor[i] = i < items.length && items[i] != null ? items[i].clone() : null;
	}

	public void setHelmet(ItemStack item) {
		armor[3] = item == null ? null : item.clone();
	}

	public void setChestplate(ItemStack item) {
		armor[2] = item == null ? null : item.clone();
	}

	public void setLeggings(ItemStack item) {
		armor[1] = item == null ? null : item.clone();
	}

	public void setBoots(ItemStack item) {
		armor[0] = item == null ? null : item.clone();
	}
}
