/*
 * Gives each player who joins for the first time a period of immunity to damage. onJoin waits 10
 * ticks, sends the start message and calls startProtection. startProtection puts the player's UUID
 * into prot and schedules its removal after the configured number of minutes. onDamage cancels any
 * damage to a player whose UUID is in prot. enable writes a default time of 10 when the key is
 * missing and registers the listener, and disable unregisters it.
 */
package me.QuaroLio.collectivePlugins.Plugins.Newbie;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class Newbie implements Listener, CollectivePlugin{

	private Main plugin = Main.instance;
	private String name = "Newbie";
	/**
	 * The config is read once, when the object is built, from config.yml in a Newbie subfolder of
	 * the plugin data folder.
	 */
	private File file = new File(Main.instance.getDataFolder()+"/Newbie", "config.yml");
	private FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	private Listener listener;
	private ArrayList<UUID> prot = new ArrayList<UUID>();
	
	private FileConfiguration getConfig(){
		return this.cfg;
	}
	
	private void saveConfig(){
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void enable(){
		if(!getConfig().contains("time")){
			getConfig().set("time", 10);
			saveConfig();
		}
		listener = this;
		Bukkit.getPluginManager().registerEvents(listener, plugin);
		Messages.success(name, "loaded");
	}

	@Override
	public void disable() {
		HandlerList.unregisterAll(listener);
		Messages.success(name, "unloaded");
	}
	
	@Override
	public String name() {
		return name;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		if(!e.getPlayer().hasPlayedBefore()){
			final int time = getConfig().getInt("time");
			Bukkit.getScheduler().runTaskLater(Main.instance, new Runnable() {
				@Override
				public void run() {
					if(time == 1){
						Messages.info(name, e.getPlayer(), "ne.protection2", time);
					}
					else{
						Messages.info(name, e.getPlayer(), "ne.protection1", time);
					}
					startProtection(e.getPlayer());
				}	
			}, 10);
		}
	}
	
	@EventHandler
	public void onDamage(EntityDamageEvent e){
		if(!e.isCancelled() && e.getEntity() instanceof Player){
			Player p = (Player) e.getEntity();
			if(prot.contains(p.getUniqueId())){
				// Void damage is cancelled like any other, but the player is also moved to the
				// world spawn so they are not left falling.
				if(e.getCause() == EntityDamageEvent.DamageCause.VOID){
					p.teleport(p.getWorld().getSpawnLocation());
				}
				e.setCancelled(true);
			}
		}
	}
	
	private void startProtection(Player u){
		final UUID id = u.getUniqueId();
		this.prot.add(id);
		// The delay is time * 60 * 20 ticks, so the default of 10 removes the UUID after 12000
		// ticks, ten minutes at 20 ticks per second; the time is read from the config again here.
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				Player p = Bukkit.getPlayer(id);
				prot.remove(id);
				if(p != null && p.isOnline()){
					Messages.info(name, p, "ne.over");
				}
			}
		}, getConfig().getInt("time") * 60 * 20);
	}
}
