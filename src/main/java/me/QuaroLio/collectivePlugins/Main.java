/*
 * Starts the module bundle when the server enables this plugin. Each module is registered by
 * lowercase name in allplugins and gets a config entry that defaults to true. It is added to
 * loadedplugins when that entry is true. Only then are the loaded modules enabled and the /cp
 * executor attached. On shutdown every loaded module is disabled and the loaded map is emptied.
 * These two static maps are also edited at runtime by CollectivePluginsCommand.
 */
package me.QuaroLio.collectivePlugins;

import java.io.IOException;
import java.util.HashMap;

import me.QuaroLio.collectivePlugins.Integrations.Sounds;
import me.QuaroLio.collectivePlugins.Plugins.AntiPVPLog.AntiPVPLog;
import me.QuaroLio.collectivePlugins.Plugins.Chat.Chat;
import me.QuaroLio.collectivePlugins.Plugins.ChestEvent.ChestEvent;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;
import me.QuaroLio.collectivePlugins.Plugins.EnderDelay.EnderDelay;
import me.QuaroLio.collectivePlugins.Plugins.Homes.Homes;
import me.QuaroLio.collectivePlugins.Plugins.InventoryPlus.InventoryPlus;
import me.QuaroLio.collectivePlugins.Plugins.JumpNRun.JumpNRun;
import me.QuaroLio.collectivePlugins.Plugins.Music.Music;
import me.QuaroLio.collectivePlugins.Plugins.Newbie.Newbie;
import me.QuaroLio.collectivePlugins.Plugins.NoPotionBottles.NoPotionBottles;
import me.QuaroLio.collectivePlugins.Plugins.OreCooldown.OreCooldown;
import me.QuaroLio.collectivePlugins.Plugins.PlayerPromotional.PlayerPromotional;
import me.QuaroLio.collectivePlugins.Plugins.PluginManager.PluginManager;
import me.QuaroLio.collectivePlugins.Plugins.PortalCommands.PortalCommands;
import me.QuaroLio.collectivePlugins.Plugins.QuizPromote.QuizPromote;
import me.QuaroLio.collectivePlugins.Plugins.RespawnMessage.RespawnMessage;
import me.QuaroLio.collectivePlugins.Plugins.Survey.Survey;
import me.QuaroLio.collectivePlugins.Plugins.TimeLock.TimeLock;
import me.QuaroLio.collectivePlugins.Plugins.TimedItems.TimedItems;
import me.QuaroLio.collectivePlugins.Plugins.TimedRestart.TimedRestart;
import me.QuaroLio.collectivePlugins.Plugins.Warp.Warp;
import me.QuaroLio.collectivePlugins.Plugins.commands.Commands;
import me.QuaroLio.collectivePlugins.Plugins.killPlus.killPlus;
import me.QuaroLio.collectivePlugins.Plugins.killreward.KillReward;
import me.QuaroLio.collectivePlugins.Plugins.logSpawn.LogSpawn;
import me.QuaroLio.collectivePlugins.Plugins.mcJail.mcJail;
import me.QuaroLio.collectivePlugins.Plugins.mcStatus.mcStatus;
import me.QuaroLio.collectivePlugins.Plugins.simpleSmelt.simpleSmelt;
import me.QuaroLio.collectivePlugins.Plugins.teamMessage.TeamMessage;
import me.QuaroLio.collectivePlugins.Plugins.teamboard.Teamboard;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Set at the start of onEnable, before any module is created.
	 */
	public static Main instance;

	/**
	 * Every registered module keyed by lowercase name; loadedplugins holds the subset currently
	 * running and is changed by /cp without writing the config.
	 */
	public static HashMap<String, CollectivePlugin> allplugins = new HashMap<String, CollectivePlugin>();
	public static HashMap<String, CollectivePlugin> loadedplugins = new HashMap<String, CollectivePlugin>();

	private FileConfiguration cfg = getConfig();

	public void onEnable() {

		instance = this;

		if (!getDataFolder().exists())
			getDataFolder().mkdir();

		Sounds.load();

		checkPlugins(new AntiPVPLog(), new Chat(), new ChestEvent(),
		    new Commands(), new EnderDelay(), new Homes(),
		    new InventoryPlus(), new JumpNRun(), new killPlus(),
		    new KillReward(), new LogSpawn(), new mcJail(),
		    new mcStatus(), new Music(), new Newbie(),
		    new NoPotionBottles(), new OreCooldown(),
		    new PlayerPromotional(), new PluginManager(),
		    new PortalCommands(), new QuizPromote(), new RespawnMessage(),
		    new simpleSmelt(),
		    new Survey(), new Teamboard(), new TeamMessage(),
		    new TimedItems(), new TimedRestart(), new TimeLock(),
		    new Warp());


		checkMetrics();

		// Must come after checkPlugins, which fills loadedplugins. On a fresh config every module
		// is enabled, because each entry defaults to true.
		enablePlugins();

		// cp must be declared in plugin.yml, otherwise Bukkit's getCommand returns null here.
		getCommand("cp").setExecutor(new CollectivePluginsCommand());

	}

	private void enablePlugins() {
		for (String s : loadedplugins.keySet()) {
			loadedplugins.get(s).enable();
		}
	}

	public void onDisable() {
		disablePlugins();
		// Cleared so a later onEnable rebuilds the set from the config. allplugins is kept, and
		// its entries are replaced by the new instances under the same keys.
		loadedplugins.clear();
	}

	private void disablePlugins() {
		for (String s : loadedplugins.keySet()) {
			loadedplugins.get(s).disable();
		}
	}


	private void checkEntry(String path, Object value) {
		// Only missing paths get the default, so a false set by an admin survives restarts.
		// saveConfig runs once for each added entry.
		if (!cfg.contains(path)) {
			cfg.set(path, value);
			saveConfig();
		}
	}

	private void checkPlugins(CollectivePlugin... plugin) {
		for (CollectivePlugin s : plugin) {
			allplugins.put(s.name().toLowerCase(), s);
			// For example, a module named 'Homes' is stored under 'homes' and gets 'homes: true'
			// in config.yml if that entry is absent.
			checkEntry(s.name().toLowerCase(), true);

			if (getConfig().getBoolean(s.name().toLowerCase())) {
				loadedplugins.put(s.name().toLowerCase(), s);
			}
		}
	}

	private void checkMetrics() {
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
