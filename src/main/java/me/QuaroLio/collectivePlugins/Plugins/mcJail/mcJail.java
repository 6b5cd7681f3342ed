/*
 * Jails a player by saving their inventory contents, armor and location, stripping them,
 * teleporting them to a jail point stored in mcjail.yml and switching them to adventure mode. A
 * task that runs once a second shows the remaining seconds as the player's level and releases the
 * player at zero; /unjail and quitting end the sentence early. Whether a player is a key in the
 * players map is the jail state, and every event handler checks it to cancel block breaking,
 * placing, damage, commands, game mode changes and teleports. So the key is added only after the
 * jailing teleport and mode change, and removed before release runs its own teleport and mode
 * change.
 */
package me.QuaroLio.collectivePlugins.Plugins.mcJail;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;
import me.QuaroLio.collectivePlugins.Utils;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;

public class mcJail implements Listener, CommandExecutor, CollectivePlugin {

	private String name = "mcJail";
	/**
	 * Jailed players mapped to the sentence as typed, or to the default as a string; the listeners
	 * and the countdown only check whether a key is present.
	 */
	private HashMap<Player, String> players = new HashMap<>();
	/**
	 * These three maps hold what leave restores, and onCommand fills them before goNaked wipes the
	 * player.
	 */
	private HashMap<Player, ItemStack[]> inventory = new HashMap<>();
	private HashMap<Player, ItemStack[]> armor = new HashMap<>();
	private HashMap<Player, Location> locations = new HashMap<>();
	private FileConfiguration cfg;
	private Listener listener;
	/**
	 * Read from Main.instance when this object is built, so Main.instance must already be set by
	 * then.
	 */
	private Main plugin = Main.instance;

	@Override
	public void enable() {
		// load config
		loadConfig();
		// register listener
		listener = this;
		Bukkit.getPluginManager().registerEvents(listener, plugin);

		// Both commands reach onCommand, which tells them apart by command name.
		plugin.getCommand("unjail").setExecutor(this);
		plugin.getCommand("jail").setExecutor(this);
		Messages.success(name, "loaded");

	}

	@Override
	public void disable() {
		Utils.unRegisterBukkitCommand("unjail");
		Utils.unRegisterBukkitCommand("jail");

		HandlerList.unregisterAll(listener);
		Messages.success(name, "unloaded");

	}

	@Override
	public String name() {
		return name;
	}

	private void loadConfig() {
		// If the file is missing, an empty one is created so there is a file to load; a failed
		// create only prints a stack trace and loading goes on.
		File file = new File(plugin.getDataFolder() + "/mcjail.yml");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		cfg = YamlConfiguration.loadConfiguration(file);
	}

	private void saveConfig() {
		try {
			cfg.save(new File(plugin.getDataFolder() + "/mcjail.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the player to a bare state. It is used when jailing and again in leave before the
	 * saved items go back, so anything gathered in jail is wiped.
	 */
	private void goNaked(Player p) {
		PlayerInventory inv = p.getInventory();
		inv.setArmorContents(new ItemStack[4]);
		inv.clear();
		p.setAllowFlight(false);
		p.setFlying(false);
		p.setExp(0.0F);
		p.setLevel(0);
		p.setFoodLevel(20);
		p.setBedSpawnLocation(null);
		p.setHealth(20.0D);
		p.setMaxHealth(20.0D);
		p.setFireTicks(0);
		for (PotionEffect effect : p.getActivePotionEffects()) {
			p.removePotionEffect(effect.getType());
		}
		// When jailing, this is replaced with adventure right afterwards; the change goes through
		// because the player is not yet a key in players.
		p.setGameMode(GameMode.SURVIVAL);
	}

	/**
	 * The task runs every 20 ticks, one second, starting one second in. With time 3 it shows
	 * levels 3, 2, 1 and 0, and at 0 it removes the entry and releases the player, about four
	 * seconds after jailing. A negative time never reaches zero, so only /unjail or quitting ends
	 * it.
	 */
	private void countdown(final int time, final Player p) {
		p.teleport(getJail());
		new BukkitRunnable() {
			int i = time;

			public void run() {
				p.setLevel(this.i);
				// The key is removed before leave runs, so onTeleport does not cancel the return
				// teleport.
				if (this.i == 0) {
					players.remove(p);
				}
				if (!players.containsKey(p)) {
					// This also fires when /unjail removed the player early, and after a quit, which
					// released the player already.
					if (p.isOnline()) {
						leave(p);
					}
					cancel();
				}
				this.i -= 1;
			}
		}.runTaskTimer(plugin, 20L, 20L);
	}

	/**
	 * Callers must remove the player from players first, or this class's handlers cancel the
	 * teleport and the switch to survival in goNaked.
	 */
	private void leave(Player p) {
		p.teleport(locations.get(p));
		goNaked(p);
		p.getInventory().setArmorContents(armor.get(p));
		p.getInventory().setContents(inventory.get(p));
		Messages.info(name, p, "ja.free");
	}

	/**
	 * Stores whole block coordinates; standing at x 10.7 stores 10.
	 */
	private void create(Player p) {
		int x = p.getLocation().getBlockX();
		int y = p.getLocation().getBlockY();
		int z = p.getLocation().getBlockZ();
		String w = p.getLocation().getWorld().getName();
		cfg.set("location.x", x);
		cfg.set("location.y", y);
		cfg.set("location.z", z);
		cfg.set("location.w", w);
		saveConfig();
	}

	/**
	 * getInt reads a missing key as 0, so onCommand refuses to jail anyone until location.w
	 * exists.
	 */
	private Location getJail() {
		int x = cfg.getInt("location.x");
		int y = cfg.getInt("location.y");
		int z = cfg.getInt("location.z");
		String w = cfg.getString("location.w");
		World world = Bukkit.getWorld(w);
		return new Location(world, x, y, z);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String lable,
			String[] args) {
		// Non-player senders get no reply.
		if (!(sender instanceof Player)) {
			return true;
		}
		Player p = (Player) sender;
		// /unjail needs exactly one name; any other argument count falls through to the final
		// return with no message.
		if ((cmd.getName().equalsIgnoreCase("unjail") && (args.length == 1))) {
			if (p.hasPermission("jail.unjail")) {
				Player target = Bukkit.getPlayer(args[0]);
				if ((target != null) && (target.isOnline())) {
					// Returning false makes Bukkit show the command's usage text.
					if (target.equals(p)) {
						return false;
					}
				} else {
					Messages.error(name, p, "ja.notfound", args[0]);
					return true;
				}
				// Removing the key lifts the restrictions at once; the countdown sees the missing
				// key within a second and calls leave. A player who is not jailed is unaffected.
				players.remove(target);
			} else {
				Messages.error(name, p, "perm");
				return false;
			}
			return true;
		} else if (cmd.getName().equalsIgnoreCase("jail")) {
			if (args.length == 0) {

				for (int i = 1; i <= 4; i++) {
					Messages.info(name, p, "ja.help." + i);
				}
				return true;
			}
			// create followed by more arguments falls through and is handled as a jail attempt.
			if (args[0].equalsIgnoreCase("create") && args.length == 1) {
				if (p.hasPermission("jail.setup")) {
					create(p);
					Messages.success(name, p, "ja.created");
				} else {
					Messages.error(name, p, "perm");
				}
				return true;
			}
			// Without jail.jail the command does nothing and sends no message.
			if (!p.hasPermission("jail.jail")) {
				return true;
			}
			// Without a jail point nobody is stripped; the jailer is shown how to create one.
			if (!cfg.contains("location.w")) {
				Messages.error(name, p, "ja.help.3");
				return true;
			}

			if (args.length == 2) {
				// Compares the typed name with the jailer's exact, case-sensitive name.
				if (p.getName().equals(args[0])) {
					Messages.error(name, p, "ja.self");
					return false;
				}
				Player target = Bukkit.getPlayer(args[0]);
				if ((target != null) && (target.isOnline())) {
					// The default is replaced by the parsed value or the method returns: "30"
					// gives 30 seconds, while "abc" sends ja.number and returns false.
					int time = 600;
					try {
						time = Integer.parseInt(args[1]);
					} catch (NumberFormatException e) {
						Messages.error(name, p, "ja.number");
						return false;
					}
					// A player already in jail keeps the saved items and the running countdown.
					if (players.containsKey(target)) {
						return true;
					}
					// The snapshot is taken before goNaked clears the inventory.
					inventory.put(target, target.getInventory().getContents());
					armor.put(target, target.getInventory().getArmorContents());
					locations.put(target, target.getLocation());
					goNaked(target);
					target.teleport(getJail());
					target.setGameMode(GameMode.ADVENTURE);
					// The key is added last; had it been added before the teleport and the mode
					// change, onTeleport and onGameMode would cancel them.
					players.put(target, args[1]);

					Messages.info(name, target, "ja.youjailed", time);
					Messages.success(name, p, "ja.jailed", target.getName());

					countdown(time, target);
					return true;
				} else {
					Messages.error(name, p, "ja.notfound", args[0]);
					return true;
				}
			} else if (args.length == 1) {
				if (p.getName().equals(args[0])) {
					return false;
				}
				Player target = Bukkit.getPlayer(args[0]);
				if ((target != null) && (target.isOnline())) {
					int time = 600;
					if (players.containsKey(target)) {
						return true;
					}
					inventory.put(target, target.getInventory().getContents());
					armor.put(target, target.getInventory().getArmorContents());
					locations.put(target, target.getLocation());
					goNaked(target);
					target.teleport(getJail());
					target.setGameMode(GameMode.ADVENTURE);
					players.put(target, time + "");

					Messages.info(name, target, "ja.youjailed", time);

					countdown(time, target);
					return true;
				} else {
					Messages.error(name, p, "ja.notfound", args[0]);
					return true;
				}
			}
		}
		return true;
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		if (players.containsKey(p)) {
			e.setCancelled(true);
		}
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onPlace(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		if (players.containsKey(p)) {
			e.setCancelled(true);
		}
	}

	/**
	 * Cancels when either the hit player or the attacking player is jailed, so a jailed player can
	 * neither take nor deal a direct hit.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onDamage(EntityDamageByEntityEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			if (players.containsKey(p)) {
				e.setCancelled(true);
			}
		}
		if (e.getDamager() instanceof Player) {
			Player p = (Player) e.getDamager();
			if (players.containsKey(p)) {
				e.setCancelled(true);
			}
		}
	}

	/**
	 * Covers damage from any cause to a jailed player, such as falls or fire.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onAnyDamage(EntityDamageEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			if (players.containsKey(p)) {
				e.setCancelled(true);
			}
		}
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onCommand(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		if (players.containsKey(p)) {
			e.setCancelled(true);
		}
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onGameMode(PlayerGameModeChangeEvent e) {
		Player p = e.getPlayer();
		if (players.containsKey(p)) {
			e.setCancelled(true);
		}
	}

	/**
	 * Also cancels teleports started by other code while the key is present.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onTeleport(PlayerTeleportEvent e) {
		Player p = e.getPlayer();
		if (players.containsKey(p)) {
			e.setCancelled(true);
		}
	}

	/**
	 * A jailed player who leaves is released while still online, so the server keeps the restored
	 * items and place for the next join.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		// The key is removed before leave, so its teleport is not cancelled; players who are not
		// jailed are skipped.
		if (players.remove(p) != null) {
			leave(p);
		}
	}
}
