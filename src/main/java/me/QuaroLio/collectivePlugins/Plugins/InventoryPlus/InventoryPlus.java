/*
 * Starts the Inventory+ feature by connecting to the Vault economy. Only when an economy is found
 * does it register the inv command and InventoryListener and set a default price. It owns the two
 * YAML files that InventoryManager and InventoryListener share statically: config.yml holds the
 * price and data.yml holds rows and stored items. The inv command opens the calling player's saved
 * inventory.
 */
package me.QuaroLio.collectivePlugins.Plugins.InventoryPlus;

import java.io.File;
import java.io.IOException;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;
import me.QuaroLio.collectivePlugins.Utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;

public class InventoryPlus implements CommandExecutor, CollectivePlugin {
	
	private Main plugin = Main.instance;
	public static Economy economy = null;
	public static String name = "Inventory+";
	
	/**
	 * Both files load once, when the class is first used, from the InventoryPlus folder inside the
	 * main plugin's data folder.
	 */
	private static File file = new File(Main.instance.getDataFolder() + "/InventoryPlus",
			"config.yml");
	private static FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	
	private static File dfile = new File(Main.instance.getDataFolder() + "/InventoryPlus",
			"data.yml");
	private static FileConfiguration data = YamlConfiguration.loadConfiguration(dfile);
	
	public void enable() {
		if (!setupEconomy()) {
			Messages.error(name, "needvault");
		} else {
			plugin.getCommand("inv").setExecutor(this);
			// A missing price is set to 1000; an existing value is left as it is.
			if (!getConfig().contains("price")) {
				getConfig().set("price", 1000);
				saveConfig();
			}
			listener = new InventoryListener();
			Bukkit.getPluginManager().registerEvents(listener, plugin);
			Messages.success(name, "loaded");
		}
	}
	private Listener listener;
		
	
	public void disable() {
		Utils.unRegisterBukkitCommand("inv");
		HandlerList.unregisterAll(listener);
		Messages.success(name, "unloaded");
	}
	
	public String name() {
		return name;
	}
	
	public static FileConfiguration getConfig() {
		return cfg;
	}
	
	public static FileConfiguration getData() {
		return data;
	}
	
	public static void saveConfig() {
		try {
			// Both saves share one try block, so an IOException on config.yml skips writing
			// data.yml.
			cfg.save(file);
			data.save(dfile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unused")
	private void reloadConfig() {
		try {
			cfg.load(file);
			data.load(dfile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean setupEconomy() {
		// Vault must be enabled and have a registered Economy provider; otherwise economy stays
		// null and enable reports the error instead of registering anything.
		if (!Bukkit.getPluginManager().isPluginEnabled("Vault"))
			return false;
		RegisteredServiceProvider<Economy> economyProvider = plugin.getServer()
				.getServicesManager().getRegistration(Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}
		return (economy != null);
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String lable,
			String[] args) {
		// Console senders get true back with no output.
		if (!(sender instanceof Player)) { return true; }
		Player p = (Player) sender;
		p.openInventory(InventoryManager.getInventory(p));
		return true;
	}
}
