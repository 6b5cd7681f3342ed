/*
 * Handles the three warp commands through one executor: each call checks for a player sender, the
 * command's permission and a single usable name, then writes, reads or deletes that warp's section
 * of the YAML file. hasWarp, setWarp and getWarp share the path warps.<name>, and every change is
 * saved to disk at once, while the file itself is read only when the object is built.
 */
package me.QuaroLio.collectivePlugins.Plugins.Warp;

import java.io.File;
import java.io.IOException;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;
import me.QuaroLio.collectivePlugins.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Warp points shared by all players: /setwarp, /warp and /delwarp, stored in Warp/config.yml under
 * warps.<name>.x/y/z/w/yaw/pitch.
 */
public class Warp implements CommandExecutor, CollectivePlugin {
	private Main plugin = Main.instance;
	private File file = new File(Main.instance.getDataFolder() + "/Warp", "config.yml");
	private FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	private String name = "Warp";
	
	@Override
	public void enable() {
		// All three commands reach the same onCommand, which tells them apart by cmd.getName().
		plugin.getCommand("setwarp").setExecutor(this);
		plugin.getCommand("warp").setExecutor(this);
		plugin.getCommand("delwarp").setExecutor(this);
		Messages.success(name, "loaded");
	}
	
	@Override
	public void disable() {
		Utils.unRegisterBukkitCommand("setwarp");
		Utils.unRegisterBukkitCommand("warp");
		Utils.unRegisterBukkitCommand("delwarp");
		Messages.success(name, "unloaded");
	}
	
	@Override
	public String name() {
		return this.name;
	}
	
	private FileConfiguration getConfig() {
		return cfg;
	}
	
	private void saveConfig() {
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args) {
		if(!(sender instanceof Player)) {
			// Console and other non-player senders get neither a reply nor usage text.
			return true;
		}
		
		Player p = (Player) sender;
		// Each command has its own permission: warp.set, warp.use and warp.remove.
		String perm = cmd.getName().equalsIgnoreCase("setwarp") ? "warp.set"
				: cmd.getName().equalsIgnoreCase("warp") ? "warp.use" : "warp.remove";
		if(!p.hasPermission(perm)) {
			Messages.error(name, p, "perm");
			return true;
		}
		// Returning false makes Bukkit show the command's usage text. A name holding the path
		// separator would split into nested keys, so it is a wrong argument too.
		if(args.length != 1 || args[0].indexOf(getConfig().options().pathSeparator()) >= 0) {
			return false;
		}
		String warp = args[0];
		
		// existed is read before the write, so the reply can tell a new warp from an overwritten
		// one; warp and delwarp both meet the not-found branch first, so the last two branches
		// only ever see names that have a section.
		if(cmd.getName().equalsIgnoreCase("setwarp")) {
			boolean existed = hasWarp(warp);
			setWarp(warp, p.getLocation());
			Messages.success(name, p, existed ? "wa.override" : "wa.created");
		} else if(!hasWarp(warp)) {
			Messages.error(name, p, "wa.notexcist");
		} else if(cmd.getName().equalsIgnoreCase("warp")) {
			Location loc = getWarp(warp);
			// A warp whose world is not loaded gives no teleport.
			if(loc.getWorld() != null) p.teleport(loc);
		} else {
			// Setting the section to null drops all six keys at once, and hasWarp then returns
			// false for the name.
			getConfig().set("warps." + warp, null);
			saveConfig();
			Messages.success(name, p, "wa.removed");
		}
		return true;
	}
	
	private boolean hasWarp(String warp) {
		// Only a section counts, so a name stored as a single plain value is not taken for a warp.
		return getConfig().isConfigurationSection("warps." + warp);
	}
	
	private void setWarp(String warp, Location loc) {
		getConfig().set("warps." + warp + ".x", loc.getX());
		getConfig().set("warps." + warp + ".y", loc.getY());
		getConfig().set("warps." + warp + ".z", loc.getZ());
		// Only the world's name is stored; getWarp looks the world up by that name again on each
		// teleport.
		getConfig().set("warps." + warp + ".w", loc.getWorld().getName());
		getConfig().set("warps." + warp + ".yaw", loc.getYaw());
		getConfig().set("warps." + warp + ".pitch", loc.getPitch());
		saveConfig();
	}
	
	private Location getWarp(String warp) {
		ConfigurationSection sec = getConfig().getConfigurationSection("warps." + warp);
		World w = Bukkit.getWorld(sec.getString("w"));
		// Yaw and pitch are read back with getDouble and cast to float again; the world may be
		// null here, which onCommand checks before teleporting.
		return new Location(w, sec.getDouble("x"), sec.getDouble("y"), sec.getDouble("z"),
				(float) sec.getDouble("yaw"), (float) sec.getDouble("pitch"));
	}
}
