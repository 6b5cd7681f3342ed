/*
 * Runs a checkpoint system for jump courses, stored in jumpnrun.yml. Admins register buttons with
 * /jnr addbutton; right-clicking a registered button saves the player's exact position, and /jnr
 * alone teleports them back to it. Checkpoints sit under the player's UUID at the top level of the
 * file, next to a buttons section of numbered block positions, and every change is saved to disk
 * at once. From the console, /jnr remove with a player name deletes that player's checkpoint.
 */
package me.QuaroLio.collectivePlugins.Plugins.JumpNRun;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;
import me.QuaroLio.collectivePlugins.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class JumpNRun implements CommandExecutor, Listener, CollectivePlugin {
	
	private String name = "Jump'N'Run";
	/**
	 * On disable, each player in this list is shown again to every online player.
	 */
	private ArrayList<Player> vanish = new ArrayList<Player>();
	private FileConfiguration cfg;
	private File file;
	
	private Main plugin = Main.instance;
	
	public void enable() {
		// The file loads again on each enable, so edits made while the feature is disabled are
		// picked up.
		file = new File(plugin.getDataFolder(), "jumpnrun.yml");
		cfg = YamlConfiguration.loadConfiguration(file);
		plugin.getCommand("jnr").setExecutor(this);
		Bukkit.getPluginManager().registerEvents(listener = this, plugin);
		Messages.success(name, "loaded");
	}
	
	private Listener listener;
	
	
	public void disable() {
		for (Player p : vanish) {
			for (Player u : Bukkit.getOnlinePlayers()) {
				u.showPlayer(p);
			}
		}
		Utils.unRegisterBukkitCommand("jnr");
		HandlerList.unregisterAll(listener);
		Messages.success(name, "unloaded");
	}
	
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
	
	public boolean onCommand(CommandSender sender, Command cmd, String lable,
			String[] args) {
		if (!(sender instanceof Player)) {
			// Only the console reaches this branch; an unknown or offline name does nothing, and
			// the method then returns through the check below.
			if (args.length == 2 && args[0].equalsIgnoreCase("remove")) {
				Player t = Bukkit.getPlayer(args[1]);
				if (t != null) {
					remove(t);
				}
			}
		}
		if (!(sender instanceof Player)) { return true; }
		Player p = (Player) sender;
		if (args.length == 0) {
			// With no saved checkpoint the player gets an error and is not moved.
			if (getSave(p) != null) {
				p.teleport(getSave(p));
				Messages.success(name, p, "ju.checkpoint");
			} else {
				Messages.error(name, p, "ju.nocheckpoint");
			}
		}
		if (args.length == 1) {
			if (args[0].equalsIgnoreCase("addbutton")) {
				if (p.hasPermission("jnr.button")) {
					Set<Material> materials = new HashSet<Material>();
					materials.add(Material.AIR);
					// Air is the only block looked through, so the first non-air block within 10
					// blocks is tested; a button behind glass is not reached.
					Block b = p.getTargetBlock(materials, 10);
					if (b.getType() == Material.STONE_BUTTON
							|| b.getType() == Material.WOOD_BUTTON) {
						addButton(b.getLocation());
						Messages.success(name, p, "ju.added");
					} else {
						Messages.error(name, p, "ju.nobutton");
					}
				} else {
					Messages.error(name, p, "perm");
				}
			}
		}
		return true;
	}
	
	private Location getSave(Player p) {
		// The x key marks a checkpoint, since setSave writes all the other fields together with
		// it.
		if (!getConfig().contains(p.getUniqueId() + ".x")) { return null; }
		double x = cfg.getDouble(p.getUniqueId() + ".x");
		double y = cfg.getDouble(p.getUniqueId() + ".y");
		double z = cfg.getDouble(p.getUniqueId() + ".z");
		float yaw = (float) cfg.getDouble(p.getUniqueId() + ".yaw");
		float pitch = (float) cfg.getDouble(p.getUniqueId() + ".pitch");
		// The world is stored by name, so the checkpoint resolves to whichever world has that
		// name.
		String w = cfg.getString(p.getUniqueId() + ".w");
		World world = Bukkit.getWorld(w);
		return new Location(world, x, y, z, yaw, pitch);
	}
	
	private void setSave(Player p) {
		double x = p.getLocation().getX();
		double y = p.getLocation().getY();
		double z = p.getLocation().getZ();
		String w = p.getLocation().getWorld().getName();
		cfg.set(p.getUniqueId() + ".x", x);
		cfg.set(p.getUniqueId() + ".y", y);
		cfg.set(p.getUniqueId() + ".z", z);
		cfg.set(p.getUniqueId() + ".w", w);
		// Yaw and pitch are saved so the teleport restores the facing direction, not just the
		// position.
		cfg.set(p.getUniqueId() + ".yaw", p.getLocation().getYaw());
		cfg.set(p.getUniqueId() + ".pitch", p.getLocation().getPitch());
		saveConfig();		
	}
	
	private void remove(Player p) {
		// Setting the UUID section to null removes every checkpoint field for the player at once.
		cfg.set(p.getUniqueId() + "", null);
		saveConfig();
		Messages.info(name, p, "ju.removed");
	}
	
	private void addButton(Location loc) {
		int i = 1;
		// find the first unused button index
		while (getConfig().contains("buttons." + i)) {
			i++;
		}
		// Block coordinates are stored as integers, matching the block comparison in isButton.
		int x = loc.getBlockX();
		int y = loc.getBlockY();
		int z = loc.getBlockZ();
		String w = loc.getWorld().getName();
		cfg.set("buttons." + i + ".x", x);
		cfg.set("buttons." + i + ".y", y);
		cfg.set("buttons." + i + ".z", z);
		cfg.set("buttons." + i + ".w", w);
		saveConfig();		
	}
	
	private boolean isButton(Block b) {
		Location loc = b.getLocation();
		if (!getConfig().contains("buttons")) { return false; }
		for (String i : getConfig().getConfigurationSection("buttons").getKeys(false)) {
			int x = getConfig().getInt("buttons." + i + ".x");
			int y = getConfig().getInt("buttons." + i + ".y");
			int z = getConfig().getInt("buttons." + i + ".z");
			String w = getConfig().getString("buttons." + i + ".w");
			// The world name is compared ignoring case, and all three coordinates must match
			// exactly.
			if (w.equalsIgnoreCase(loc.getWorld().getName())
					&& x == loc.getBlockX() && y == loc.getBlockY() && z == loc.getBlockZ()) { return true; }
		}
		return false;
	}
	
	@EventHandler
	public void onClick(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// Only right-clicks on a block count; each press on a registered button overwrites the
		// previous checkpoint.
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Block b = e.getClickedBlock();
			if (b.getType() == Material.STONE_BUTTON || b.getType() == Material.WOOD_BUTTON) {
				if (isButton(b)) {
					setSave(p);
					Messages.success(name, p, "ju.addcheckpoint");
				} else {
					// A stone or wooden button not in the buttons section gets this reply instead
					// of a checkpoint.
					p.sendMessage("Not button");
				}
			}
		}
		
	}
}
