/*
 * Runs the status module: it owns the shared mcstatus.yml configuration that Gui and Signs read
 * through getConfig, fills in missing defaults, registers both listeners, starts the sign updater
 * and handles /mcs. disable undoes each step and cancels the updater by its stored task id.
 */
package me.QuaroLio.collectivePlugins.Plugins.mcStatus;

import java.io.File;
import java.io.IOException;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;
import me.QuaroLio.collectivePlugins.Utils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;

public class mcStatus implements CommandExecutor, CollectivePlugin {

	private Main plugin = Main.instance;
	/**
	 * These static fields are set once, when the class is first used, so Main.instance must
	 * already exist then.
	 */
	public static File file = new File(Main.instance.getDataFolder() + "/mcstatus.yml");
	public static FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	public static String name = "mcStatus";
	private Listener guiListener;
	private Listener signsListener;
	
	@Override
	public void enable() {
		loadConfig();
		loadListeners();
		Signs.startUpdater();
		plugin.getCommand("mcs").setExecutor(this);
		Messages.success(name, "loaded");

	}

	@Override
	public void disable() {
		Utils.unRegisterBukkitCommand("mcs");
		Bukkit.getScheduler().cancelTask(Signs.timer);
		HandlerList.unregisterAll(guiListener);
		HandlerList.unregisterAll(signsListener);
		Messages.success(name, "unloaded");
	}

	@Override
	public String name() {
		return name;
	}
	
	public static FileConfiguration getConfig() {
		return cfg;
	}
	
	/**
	 * If any one of the three keys is missing, all three are reset. A file with gui-title
	 * "&cStatus" and saved signs but no update-delay gets "&6&lMcStatus" back, while the signs
	 * stay because only those keys are set on the loaded config.
	 */
	private void loadConfig() {
		if(!file.exists()) {
			createConfig();
		}
		if(!cfg.contains("gui-title")) {
			createConfig();
		}
		if(!cfg.contains("gui-item")) {
			createConfig();
		}
		if(!cfg.contains("update-delay")) {
			createConfig();
		}
		// Saving here also writes the file when nothing was missing.
		saveConfig();
	}
	
	public static void saveConfig() {
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads into the same shared object, so Gui and Signs see new values at once; the updater
	 * keeps the period it was started with, and errors are only printed.
	 */
	private void reloadConfig() {
		try {
			cfg.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The file is deleted, then the defaults are set on the in-memory config, and saving rewrites
	 * the file with every key that config already holds.
	 */
	private void createConfig() {
		if(file.exists()) {
			file.delete();
		}
		cfg.set("gui-title", "&6&lMcStatus");
		cfg.set("gui-item", 340);
		cfg.set("update-delay", 30);
		saveConfig();
	}
	
	/**
	 * The listeners are kept in fields so disable can unregister exactly these instances.
	 */
	private void loadListeners() {
		PluginManager pm = Bukkit.getPluginManager();
		guiListener = new Gui();
		signsListener = new Signs();
		pm.registerEvents(guiListener, plugin);
		pm.registerEvents(signsListener, plugin);
		}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		// Every path returns true, so Bukkit never prints usage; unknown subcommands and calls
		// with two or more arguments get no reply.
		if(cmd.getName().equalsIgnoreCase("mcs")) {
			if(args.length == 0) {
				for(int i=1;i<=4;i++) {
					Messages.info(name, sender, "st.help." + i);
				}
			}
			if(args.length == 1) {
				if(args[0].equalsIgnoreCase("reload")) {
					if(sender.hasPermission("mcs.reload")) {
						reloadConfig();
						Messages.success(name, sender, "st.reloaded");
					} else {
						Messages.error(name, sender, "perm");
					}
				}
				if(args[0].equalsIgnoreCase("status")) {
					if(sender.hasPermission("mcs.status")) {
						for(StatusChecker s : StatusChecker.values()) {
							String service = s.getName();
							StatusChecker.Status status = s.getStatus(false);
							Messages.info(name, sender, "st.service",service, status.getColor() + Messages.msg(sender, status.getStatus()));
						}
					} else {
						Messages.error(name, sender, "perm");
					}
				}
				if(args[0].equalsIgnoreCase("gui")) {
					if(sender.hasPermission("mcs.gui")) {
						if(sender instanceof Player) {
							Gui.open((Player)sender);
						} else {
							Messages.error(name, sender, "noplayer");
						}
					} else {
						Messages.error(name, sender, "perm");
					}
				}
			}
		}
		return true;
	}

}
