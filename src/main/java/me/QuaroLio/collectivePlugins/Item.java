package me.QuaroLio.collectivePlugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds an ItemStack with a display name, a colour (data value) and lore.
 */
public class Item {

	private ItemStack item;

	public Item(Material m, int amount) {
		item = new ItemStack(m, amount);
	}

	public void setName(String name) {
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
	}

	/**
	 * The data value, which is the colour of wool and stained glass panes (0 white to 15 black).
	 */
	public void setColor(int color) {
		item.setDurability((short) color);
	}

	/**
	 * Replaces the lore with the given lines.
	 */
	public void setLore(String... lore) {
		ItemMeta meta = item.getItemMeta();
		meta.setLore(new ArrayList<String>(Arrays.asList(lore)));
		item.setItemMeta(meta);
	}

	public void addLore(String line) {
		ItemMeta meta = item.getItemMeta();
		List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<String>();
		lore.add(line);
		meta.setLore(lore);
		item.setItemMeta(meta);
	}

	public ItemStack getItem() {
		return item;
	}
}
