/*
 * Applies a configurable chat format, colors player names by the prefix of their first permission
 * group, turns '&' codes into colors in permitted chat and on signs, and limits chat to a radius
 * around the speaker. Settings live in chat.yml in the plugin's data folder. Enable loads the
 * file, fills in missing defaults and saves, then looks up a Vault permission provider. Without
 * that provider chat names get no group color. With it, each group's prefix is created in the file
 * with a default of '&e' the first time that group is seen.
 */
package me.QuaroLio.collectivePlugins.Plugins.Chat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.RegisteredServiceProvider;

public class Chat implements Listener, CollectivePlugin {
	
	private Permission permission = null;
	private String name = "Chat";
    private FileConfiguration cfg;
	private Main plugin = Main.instance;
    /**
     * This is resolved when the object is built, so Main.instance must already be set.
     */
    private File file = new File(plugin.getDataFolder(), "chat.yml");
    private Listener listener;
	
    public void enable() {
    	listener = this;
    	cfg = YamlConfiguration.loadConfiguration(file);
    	Bukkit.getPluginManager().registerEvents(listener, plugin);
		loadConfig();
		setupPermissions();
    	Messages.success(name, "loaded");
    }
    
    public void disable() {
    	HandlerList.unregisterAll(listener);
    	Messages.success(name, "unloaded");
    }
    
    public String name() {
    	return name;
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
	
	private void loadConfig() {
		getConfig().options().header("'%player%' > Player\n'%message%' > message");
		if(!getConfig().contains("format")) {
			getConfig().set("format", "&a<&r%player%&a>&f %message%");
		}
		if(!getConfig().contains("radius")) {
			getConfig().set("radius", 250);
		}
		saveConfig();
	}
	
	/**
	 * Only the first group Vault returns counts, and a player with no groups, or a provider
	 * without group support, gets the default code.
	 */
	private String getColor(Player p) {
		String c = "\u00a7f";
		if(permission != null) {
		if(permission.hasGroupSupport()) {
			if(permission.getPlayerGroups(p).length == 0) {
				return c;
			}
			String group = permission.getPlayerGroups(p)[0];
			checkGroup(group);
			String prefix = getConfig().getString("groups." + group + ".prefix");
			c = ChatColor.translateAlternateColorCodes('&', prefix);
		}
		}
		return c;
	}
	
	/**
	 * AsyncPlayerChatEvent fills the format's two %s slots with the display name and then the
	 * message. For example, the default '&a<&r%player%&a>&f %message%' becomes '§a<§r' + prefix +
	 * '%s§a>§f %s'.
	 */
	private String getFormat(Player p) {
		String s = getConfig().getString("format");
		s = ChatColor.translateAlternateColorCodes('&', s);
		if(permission == null) {
			s = s.replace("%player%", "%s");
		} else {
			s = s.replace("%player%", getColor(p) + "%s");
		}
		s = s.replace("%message%", "%s");
		return s;
	}
	
	 private boolean setupPermissions() {
	        if(Bukkit.getPluginManager().isPluginEnabled("Vault") == false) {
	            return false;
	        }
	        RegisteredServiceProvider<Permission> permissionProvider = Bukkit.getServicesManager().getRegistration(Permission.class);
	        if (permissionProvider != null) {
	            permission = permissionProvider.getProvider();
	        }
	        // The result is true only when Vault is enabled and has registered a permission
	        // provider.
	        return (permission != null);
	    }
	   
	   // Chat events call this off the main thread, so one call at a time sets and saves.
	   private synchronized void checkGroup(String group) {
		   if(permission != null) {
			   if(!getConfig().contains("groups." + group + ".prefix")) {
				   getConfig().set("groups." + group + ".prefix", "&e");
			   }
			   saveConfig();
		   }
	   }
	        
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		e.getPlayer().setPlayerListName(getColor(e.getPlayer()) + e.getPlayer().getDisplayName());
	}
	
    @EventHandler
    public void onSign(SignChangeEvent e) {
    	String l1 = e.getLine(0);
    	String l2 = e.getLine(1);
    	String l3 = e.getLine(2);
    	String l4 = e.getLine(3);
    	// Each of the four lines has its '&' codes turned into color codes before the sign is
    	// written.
    	l1 = ChatColor.translateAlternateColorCodes('&', l1);
    	l2 = ChatColor.translateAlternateColorCodes('&', l2);
    	l3 = ChatColor.translateAlternateColorCodes('&', l3);
    	l4 = ChatColor.translateAlternateColorCodes('&', l4);
    	e.setLine(0, l1);
    	e.setLine(1, l2);
    	e.setLine(2, l3);
    	e.setLine(3, l4);
    }
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onChat(AsyncPlayerChatEvent e) {
		Player c = e.getPlayer();
		if(c.hasPermission("chat.colored")) {
			String message = e.getMessage();
			message = ChatColor.translateAlternateColorCodes('&', message);
			e.setMessage(message);
		}
		String s = getFormat(c);
		e.setFormat(s);
		// A sender with cr.ignore, or any negative radius, skips the radius filter.
		if(c.hasPermission("cr.ignore")) return;
		if(getConfig().getInt("radius") < 0) return;
		// Drop recipients outside the chat radius (or in another world)
    	ArrayList<Player> send = new ArrayList<Player>();
    	// Recipients with cr.recieve always stay. The world check runs first because Bukkit's
    	// distance throws when the worlds differ. With a radius of 250, a player exactly 250
    	// blocks away is removed and one at 249 stays.
    	for (Player p : e.getRecipients())
    		if(!p.hasPermission("cr.recieve"))
    			if(!p.getWorld().equals(c.getWorld()) || p.getLocation().distance(c.getLocation()) >= getConfig().getInt("radius"))
    				send.add(p);
    	// Removal happens after the loop so the recipient set is not changed while it is being
    	// iterated.
    	for (Player p : send)
    		e.getRecipients().remove(p);
	}
}
