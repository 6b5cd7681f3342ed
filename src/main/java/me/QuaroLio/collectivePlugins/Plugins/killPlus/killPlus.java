/*
 * Heals a player who kills another player by an amount kept in killplus.yml. enable makes sure the
 * file exists, writes a default of 3.5 when the health key is missing, and registers onDeath as a
 * listener; disable unregisters it. The amount is read only in enable, so edits to the file apply
 * on the next enable.
 */
package me.QuaroLio.collectivePlugins.Plugins.killPlus;

import java.io.File;
import java.io.IOException;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class killPlus implements CollectivePlugin, Listener {

	private killPlus instance;
	private FileConfiguration cfg;
	private String name = "Kill+";
	/**
	 * Amount added to the killer's current health before doubling in onDeath; set from the health
	 * key in enable.
	 */
	private double health = 0;
	private Main plugin = Main.instance;
	private File file = new File(plugin.getDataFolder(),"killplus.yml");
	private Listener listener;


	@Override
	public void enable(){
		cfg = YamlConfiguration.loadConfiguration(file);
		loadConfig();
		if(cfg.contains("health")){
			health = cfg.getDouble("health");
		} else {
			cfg.set("health", 3.5);
			saveConfig();
			health = 3.5;
		}
		listener = this;
		Bukkit.getPluginManager().registerEvents(listener, plugin);
		Messages.success(name, "loaded");
	}

	@Override
	public void disable(){
		HandlerList.unregisterAll(listener);
		Messages.success(name, "unloaded");
	}

	@Override
	public String name(){
		return name;
	}

	@EventHandler(priority=EventPriority.HIGH)
	public void onDeath(PlayerDeathEvent e) {
		if(e.getEntity() instanceof Player){
			if(e.getEntity().getKiller() instanceof Player){
				Player killer = e.getEntity().getKiller();
				Player victim = e.getEntity();

				double healed = killer.getHealth()+health;
				double maxHealth = killer.getMaxHealth();

				if(killer.hasPermission("killplus.get")){
					if(victim.hasPermission("killplus.give")){
						if(healed*2 > maxHealth){
							killer.setHealth(maxHealth);
						} else {
							killer.setHealth(healed*2);
						}
					}
				}
			}
		}
	}

	/**
	 * Ends by writing cfg back to killplus.yml, so the file exists on disk before enable reads the
	 * health key.
	 */
	private void loadConfig(){
		if(file.exists()){
			cfg.options().copyDefaults(true);
		} else {
			cfg.options().copyDefaults(true);
			saveConfig();
		}
		cfg.options().copyDefaults(true);
		saveConfig();
	}

	private void saveConfig(){
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
