/*
 * Stores each player's unlocked row count and inventory contents in the InventoryPlus data file,
 * keyed by player UUID. buy charges the configured price through the Vault economy and calls
 * addRow, which raises the count up to max and saves it. getInventory builds a 54-slot view from
 * the saved slots, or from getDefault's locked layout when nothing is stored. saveInventory writes
 * that view back slot by slot.
 */
package me.QuaroLio.collectivePlugins.Plugins.InventoryPlus;

import java.util.ArrayList;
import java.util.List;

import me.QuaroLio.collectivePlugins.Item;
import me.QuaroLio.collectivePlugins.Language.Messages;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryManager {
	
	/**
	 * This is the data file, not the price config; InventoryPlus.saveConfig writes both files.
	 */
	private static FileConfiguration cfg = InventoryPlus.getData();
	private static String name = InventoryPlus.name;
	
	private static int max = 6;
	
	public static void save() {
		InventoryPlus.saveConfig();
	}
	
	public static int getRows(Player p) {
		// getInt yields 0 for a player with no entry, which means no unlocked rows.
		return cfg.getInt("rows." + p.getUniqueId());
	}
	
	public static boolean buy(Player p) {
		if (getRows(p) >= max) {
			return false;
		}
		double price = InventoryPlus.getConfig().getDouble("price");
		// A withdrawal the economy refuses adds no row.
		if (InventoryPlus.economy.getBalance(p.getName()) >= price && InventoryPlus.economy.withdrawPlayer(p.getName(), price).transactionSuccess()) {
			addRow(p);
			return true;
		}
		return false;
	}
	
	public static void addRow(Player p) {
		if (getRows(p) < max) {
			cfg.set("rows." + p.getUniqueId(), getRows(p) + 1);
			save();
		} else {
			Messages.error(name, p, "in.enough");
		}
	}
	
	public static boolean hasInventory(Player p)  {
		return cfg.contains("inventory." + p.getUniqueId());
	}
	
	public static Inventory getDefault(Player p) {
		// Every slot starts as a black pane, then the emerald goes in slot 8, the last slot of row
		// 1, which is the first row a new player can buy.
		Inventory inv = Bukkit.createInventory(null, 54, "Inventory+");
		for (int i = 0; i < 54; i++) {
			Item black = new Item(Material.STAINED_GLASS_PANE, 1);
			black.setColor(15);
			black.setName(" ");
			inv.setItem(i, black.getItem());
		}
		Item buy = new Item(Material.EMERALD, 1);
		buy.setName(Messages.msg(p, "in.buy"));
		buy.setLore(Messages.msg(p, "in.price", InventoryPlus.getConfig().getDouble("price"),
				InventoryPlus.economy.currencyNamePlural()));
		inv.setItem(8, buy.getItem());
		return inv;
	}
	
	public static void saveInventory(Inventory inv, Player p) {
		for (int i = 0; i < inv.getContents().length; i++) {
			ItemStack item = inv.getContents()[i];
			// In Bukkit configuration a null item for an empty slot removes that key, so only
			// filled slots are stored.
			cfg.set("inventory." + p.getUniqueId() + "." + Integer.toString(i), item);
		}
		save();
	}
	
	public static Inventory getInventory(Player p) {
		Inventory inv = Bukkit.createInventory(p, 54, "Inventory+");
		inv.setContents(loadInventory(p));
		return inv;
	}
	
	private static ItemStack[] loadInventory(Player p) {
		List<ItemStack> stacks = new ArrayList<ItemStack>();
		ConfigurationSection section = cfg.getConfigurationSection("inventory." + p.getUniqueId());
		try {
			// With no saved section, the default locked layout is returned before the loop can
			// read section, which would be null.
			if (!cfg.contains("inventory." + p.getUniqueId())) { return getDefault(p).getContents(); }
			for (String key : section.getKeys(false)) {
				int number = Integer.parseInt(key);
				// Saved keys may have gaps; padding with null keeps each item at its own index, so
				// keys 0 and 5 give a six-slot array with nulls at 1 to 4.
				while (stacks.size() <= number) {
					stacks.add(null);
				}
				stacks.set(number, (ItemStack) cfg.getConfigurationSection("inventory."
						+ p.getUniqueId()).get(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stacks.toArray(new ItemStack[] {});		
	}
}
