// Stand-in (stubs/): an item stack of the old Bukkit API: type, amount, data value (durability), meta.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {

	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short durability) {
		this.type = type == null ? Material.AIR : type;
		this.amount = amount;
		this.durability = durability;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public int getMaxStackSize() {
		// Only ender pearls (16) and potions (1) get their own limit here; any other type gives
		// 64, unlike Bukkit, where each type has its own limit, a sword stacking to 1.
		return type == Material.ENDER_PEARL ? 16 : type == Material.POTION ? 1 : 64;
	}

	/** A copy of the meta; changes take effect through setItemMeta. */
	public ItemMeta getItemMeta() {
		if (type == Material.AIR)
			return null;
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public boolean hasItemMeta() {
		return meta != null && (meta.hasDisplayName() || meta.hasLore());
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		return true;
	}

	/** Same type, data value and meta; the amount may differ. */
	public boolean isSimilar(ItemStack o) {
		return o != null && o.type == type && o.durability == durability
				&& Objects.equals(o.hasItemMeta() ? o.meta : null, hasItemMeta() ? meta : null);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack i && isSimilar(i) && i.amount == amount;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, durability);
	}

	@Override
	public ItemStack clone() {
		ItemStack i = new ItemStack(type, amount, durability);
		i.meta = meta == null ? null : meta.clone();
		return i;
	}

	@Override
	public String toString() {
		String s = type + (durability != 0 ? ":" + durability : "") + " x " + amount;
		if (meta != null && meta.hasDisplayName())
			s += " \"" + meta.getDisplayName() + "\"";
		if (meta != null && meta.hasLore())
			s += " " + meta.getLore();
		return s;
	}
}
