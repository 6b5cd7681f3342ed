// Stand-in (stubs/): an inventory with a title. Items put in are copied; items read out are the
// stored stacks themselves, so a change to one shows in the inventory, as on a server.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {

	private final InventoryHolder holder;
	private final String title;
	protected ItemStack[] contents;

	public Inventory(InventoryHolder holder, int size, String title) {
		this.holder = holder;
		this.title = title;
		this.contents = new ItemStack[size];
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	public String getName() {
		return title;
	}

	public String getTitle() {
		return title;
	}

	public int getSize() {
		return contents.length;
	}

	public ItemStack getItem(int slot) {
		return contents[slot];
	}

	public void setItem(int slot, ItemStack item) {
		contents[slot] = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	/** Fills from slot 0; slots past the given array are emptied. */
	public void setContents(ItemStack[] items) {
		if (items.length > contents.length)
			throw new IllegalArgumentException("Invalid inventory size; expected " + contents.length + " or less");
		for (int i = 0; i < contents.length; i++)
			setItem(i, i < items.length ? items[i] : null);
	}

	/** Tops up similar stacks, then fills empty slots; returns what did not fit. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int n = 0; n < items.length; n++) {
			int amount = items[n].getAmount();
			int max = items[n].getMaxStackSize();
			for (int i = 0; i < contents.length && amount > 0; i++)
				if (contents[i] != null && contents[i].isSimilar(items[n]) && contents[i].getAmount() < max) {
					int add = Math.min(amount, max - contents[i].getAmount());
					contents[i].setAmount(contents[i].getAmount() + add);
					amount -= add;
				}
			for (int i = 0; i < contents.length && amount > 0; i++)
				if (contents[i] == null) {
					contents[i] = items[n].clone();
					contents[i].setAmount(Math.min(amount, max));
					amount -= contents[i].getAmount();
				}
			if (amount > 0) {
				ItemStack rest = items[n].clone();
				rest.setAmount(amount);
				left.put(n, rest);
			}
		}
		return left;
	}

	public void clear() {
		contents = new ItemStack[contents.length];
	}
}
