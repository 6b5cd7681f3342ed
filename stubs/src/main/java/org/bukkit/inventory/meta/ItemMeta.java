// Stand-in (stubs/): item display name and lore, as the old Bukkit ItemMeta holds them.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * A class built with new here; in Bukkit ItemMeta is an interface got from an item stack.
 */
public class ItemMeta implements Cloneable {

	private String displayName;
	private List<String> lore;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	@Override
	public ItemMeta clone() {
		ItemMeta m = new ItemMeta();
		m.displayName = displayName;
		m.setLore(lore);
		return m;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemMeta m))
			return false;
		return java.util.Objects.equals(displayName, m.displayName) && java.util.Objects.equals(lore, m.lore);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(displayName, lore);
	}
}
