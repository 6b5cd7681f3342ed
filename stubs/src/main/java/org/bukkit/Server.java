// Stand-in (stubs/): the stand-in server. It holds the worlds, players, plug-ins, scheduler and
// services, loads plug-ins from their plugin.yml, runs commands, and prints every message it
// shows (a player's as "[Name] text"). It renders nothing and plays no sound.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {

	/** A name that has not joined (or is not online now). */
	private class Offline implements OfflinePlayer {
		private final String name;

		Offline(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public UUID getUniqueId() {
			return offlineUUID(name);
		}

		public boolean isOnline() {
			return getPlayer() != null;
		}

		public boolean hasPlayedBefore() {
			return played.contains(getUniqueId());
		}

		public Player getPlayer() {
			return Server.this.getPlayer(getUniqueId());
		}
	}

	private final File pluginsFolder, playedFile;
	private final PrintStream out;
	private final StringBuilder log = new StringBuilder();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager services = new ServicesManager();
	private final ScoreboardManager scoreboards = new ScoreboardManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<UUID, Player> online = new LinkedHashMap<>();
	private final Set<UUID> played = new LinkedHashSet<>();
	private boolean stopped;

	/** A server in the given folder; plug-ins go into its plugins/ folder. */
	public Server(File folder, PrintStream out) throws IOException {
		this.out = out;
		this.pluginsFolder = new File(folder, "plugins");
		pluginsFolder.mkdirs();
		playedFile = new File(folder, "played.txt");
		if (playedFile.exists())
			for (String s : Files.readAllLines(playedFile.toPath()))
				if (!s.isBlank())
					played.add(UUID.fromString(s.trim()));
		Bukkit.setServer(this);
		createWorld("world");
	}

	public static UUID offlineUUID(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	// ---- output ----

	public synchronized void print(String line) {
		log.append(line).append('\n');
		out.println(line);
	}

	/** Everything printed so far. */
	public synchronized String getLog() {
		return log.toString();
	}

	// ---- plug-ins ----

	/** Builds a plug-in whose classes the given loader sees. */
	public Plugin loadPlugin(PluginDescriptionFile desc, ClassLoader loader) {
		try {
			JavaPlugin.loading = desc;
			Plugin p = (Plugin) Class.forName(desc.getMain(), true, loader).getDeclaredConstructor().newInstance();
			pluginManager.addPlugin(p);
			print("[" + desc.getName() + "] Loading " + desc.getName() + " v" + desc.getVersion());
			return p;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot load plugin " + desc.getName(), e);
		} finally {
			JavaPlugin.loading = null;
		}
	}

	/**
	 * Loads a plug-in jar (or class folder) from its plugin.yml. Its own package is loaded from it
	 * first, so each server gets its own copy of the plug-in's classes, as on a real server.
	 */
	public Plugin loadPlugin(File jar) throws IOException {
		URLClassLoader probe = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null);
		PluginDescriptionFile desc;
		try (InputStream in = probe.getResourceAsStream("plugin.yml")) {
			if (in == null)
				throw new IOException(jar + " has no plugin.yml");
			desc = new PluginDescriptionFile(in);
		}
		probe.close();
		String own = desc.getMain().substring(0, desc.getMain().lastIndexOf('.') + 1);
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.startsWith(own))
					return super.loadClass(name, resolve);
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					return c != null ? c : findClass(name);
				}
			}
		};
		return loadPlugin(desc, loader);
	}

	/** Enables the loaded plug-ins in the order they were loaded. */
	public void enablePlugins() {
		for (Plugin p : pluginManager.getPlugins())
			pluginManager.enablePlugin(p);
	}

	public File getPluginsFolder() {
		return pluginsFolder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ServicesManager getServicesManager() {
		return services;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboards;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	// ---- worlds and players ----

	public World createWorld(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	public World getWorld(String name) {
		return name == null ? null : worlds.get(name);
	}

	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(online.values());
	}

	/** The online player of that name, or else the one whose name starts with it. */
	public Player getPlayer(String name) {
		Player best = null;
		for (Player p : online.values()) {
			if (p.getName().equalsIgnoreCase(name))
				return p;
			if (p.getName().toLowerCase().startsWith(name.toLowerCase())
					&& (best == null || p.getName().length() < best.getName().length()))
				best = p;
		}
		return best;
	}

	public Player getPlayerExact(String name) {
		for (Player p : online.values())
			if (p.getName().equalsIgnoreCase(name))
				return p;
		return null;
	}

	public Player getPlayer(UUID id) {
		return online.get(id);
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		Player p = getPlayerExact(name);
		return p != null ? p : new Offline(name);
	}

	public boolean hasPlayed(UUID id) {
		return played.contains(id);
	}

	/** Host side: the player is online now (and has played from now on). */
	public void addPlayer(Player p) {
		online.put(p.getUniqueId(), p);
		if (played.add(p.getUniqueId()))
			try {
				Files.writeString(playedFile.toPath(), p.getUniqueId() + "\n", java.nio.file.StandardOpenOption.CREATE,
						java.nio.file.StandardOpenOption.APPEND);
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	public void removePlayer(Player p) {
		online.remove(p.getUniqueId());
		p.setOnline(false);
	}

	public Inventory createInventory(InventoryHolder holder, int size) {
		return createInventory(holder, size, "Chest");
	}

	public Inventory createInventory(InventoryHolder holder, int size, String title) {
		if (size % 9 != 0 || size <= 0 || size > 54)
			throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, not " + size);
		return new Inventory(holder, size, title);
	}

	public int broadcastMessage(String message) {
		for (Player p : getOnlinePlayers())
			p.sendMessage(message);
		console.sendMessage(message);
		return online.size();
	}

	// ---- commands ----

	public PluginCommand getPluginCommand(String name) {
		for (Plugin p : pluginManager.getPlugins())
			if (p instanceof JavaPlugin j)
				for (PluginCommand c : j.getCommands().values())
					if (c.getName().equalsIgnoreCase(name) || c.getAliases().stream().anyMatch(name::equalsIgnoreCase))
						return c;
		return null;
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] parts = line.trim().split(" ", -1);
		String label = parts[0].toLowerCase();
		PluginCommand c = getPluginCommand(label);
		if (c == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		if (sender instanceof Player)
			print(sender.getName() + " issued server command: /" + line);
		c.execute(sender, label, Arrays.copyOfRange(parts, 1, parts.length));
		return true;
	}

	// ---- time and stop ----

	/** One tick: the worlds' clocks go on and the scheduler runs what is due. */
	public void tick() {
		for (World w : worlds.values())
			w.setTime(w.getTime() + 1);
		scheduler.tick();
	}

	public boolean isStopped() {
		return stopped;
	}

	/** Disables every plug-in, last loaded first, and stops. */
	public void shutdown() {
		if (stopped)
			return;
		stopped = true;
		print("Stopping server");
		for (Player p : getOnlinePlayers())
			p.closeInventory();
		List<Plugin> l = new ArrayList<>(Arrays.asList(pluginManager.getPlugins()));
		java.util.Collections.reverse(l);
		for (Plugin p : l)
			pluginManager.disablePlugin(p);
	}
}
