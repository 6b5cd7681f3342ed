/*
 * Sends a configurable, colour-coded chat message to each respawning player who has the "rm.use"
 * permission. enable registers the class as its own listener and writes a default message if none
 * is set. disable unregisters it.
 */
package me.QuaroLio.collectivePlugins.Plugins.RespawnMessage;

import java.io.File;
import java.io.IOException;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class RespawnMessage implements Listener,CollectivePlugin {

	private Main plugin = Main.instance;
	private String name = "RespawnMessage";
	private File file = new File(Main.instance.getDataFolder() + "/RespawnMessage", "config.yml");
	private FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	private Listener listener;

	@Override
	public void enable() {
		this.listener = this;
		Bukkit.getPluginManager().registerEvents(listener, plugin);
		// The default is only written when "message" is missing, so an edited message survives
		// restarts; the file is saved on every enable.
		if(!getConfig().contains("message")) {
			getConfig().set("message", "Welcome back :)");
		}
		saveConfig();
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

	private FileConfiguration getConfig() {
		return this.cfg;
	}
	
	private void saveConfig() {
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		
		Player p = e.getPlayer();
		
		if(p.hasPermission("rm.use")) {
			// Codes written with & in the config are turned into chat colours before sending.
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("message")));
		}
		
	}
	
	
}
