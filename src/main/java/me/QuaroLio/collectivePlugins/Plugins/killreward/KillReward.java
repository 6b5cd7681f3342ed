/*
 * Pays money through a Vault economy to each player with kr.player who kills another player, and
 * lets admins switch payouts on and off with /kr. If Vault is not enabled, enable only reports an
 * error. Otherwise it looks up the economy, makes sure killreward.yml has a reward, reads it, and
 * registers the death listener and the kr command. disable removes both.
 */
package me.QuaroLio.collectivePlugins.Plugins.killreward;

import java.io.File;
import java.io.IOException;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;
import me.QuaroLio.collectivePlugins.Utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;

public class KillReward implements CommandExecutor, CollectivePlugin, Listener {

	ConsoleCommandSender cs;

	/**
	 * Payout per kill, read from the reward key once in enable; it is 15.00 when the key was
	 * absent.
	 */
	private double money = 0;
	private Economy economy = null;
	/**
	 * Switch flipped by /kr; while false, kills pay nothing but the listener stays registered.
	 */
	private boolean on = true;
	private FileConfiguration cfg;
	private String name = "KillReward";
	private Listener listener;
	private Main plugin = Main.instance;
	private File file = new File(plugin.getDataFolder(), "killreward.yml");

	private void saveConfig(){
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void loadConfig(){
		if(! cfg.contains("reward")){
			cfg.set("reward", 15.00);
			saveConfig();
		}
	}

	/**
	 * Stores the Economy provider registered with the server, if there is one, and reports whether
	 * it was found.
	 */
	private boolean setupEconomy(){
		RegisteredServiceProvider<Economy> economyProvider = plugin.getServer().getServicesManager().getRegistration(Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}
		return (economy != null);
	}

	@Override
	public void enable(){
		PluginManager pm = plugin.getServer().getPluginManager();
		if(pm.isPluginEnabled("Vault")){
			cfg = YamlConfiguration.loadConfiguration(file);
			setupEconomy();
			loadConfig();
			money = cfg.getDouble("reward");
			listener = this;
			pm.registerEvents(listener, plugin);
			plugin.getCommand("kr").setExecutor(this);
			Messages.success(name, "loaded");
			return;
		} else {
			Messages.error(name, "needvault");
			return;
		}
	}

	@EventHandler(priority=EventPriority.NORMAL)
	public void onDeath(PlayerDeathEvent e) {
		// Only deaths with a player killer pay out, and the money goes to the killer by name.
		if(e.getEntity().getKiller() instanceof Player){
			Player p = e.getEntity().getKiller();
			if(on){
				if(p.hasPermission("kr.player")){
					economy.depositPlayer(p.getName(), money);
				}
			}
		}
	}

	@Override
	public void disable(){
		Utils.unRegisterBukkitCommand("kr");
		HandlerList.unregisterAll(listener);
		Messages.success(name, "unloaded");
	}

	@Override
	public String name(){
		return name;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,String cmdLabel, String[] args) {
		
		// Non-player senders get nothing; returning true keeps Bukkit from printing the usage
		// text.
		if(!(sender instanceof Player)){
			return true;
		}
		Player p = (Player) sender;
		
		if(cmd.getName().equalsIgnoreCase("kr")){
			// Only bare /kr from a sender with kr.admin toggles; anything else gets no reply.
			if(args.length == 0){
				if(p.hasPermission("kr.admin")){
					if(on){
						on = false;
						Messages.success(name, p, "ki.disabled");
					} else {
						on = true;
						Messages.success(name, p, "ki.enabled");
					}
				}
			}
		}
		return true;

	}

}
