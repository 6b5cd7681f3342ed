/*
 * Keeps one spawn point in logspawn.yml and sends players there on join, on respawn, on falling
 * below Y 0, and through a configurable spawn command. /logspawn stores the sender's position;
 * getSpawn rebuilds a Location from it on each call and returns null until one is set, and players
 * with ls.logspawn then get a reminder instead. enable adds missing defaults, saves, and registers
 * the listener and command; disable unregisters them.
 */
package me.QuaroLio.collectivePlugins.Plugins.logSpawn;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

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
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class LogSpawn implements Listener, CommandExecutor, CollectivePlugin {

	private String name = "LogSpawn";
	/**
	 * Read live by every handler, so setSpawn's changes apply at once.
	 */
	private FileConfiguration cfg;
	private Main plugin = Main.instance;
	private File file = new File(plugin.getDataFolder(),"logspawn.yml");
	private Listener listener;

	@Override
	public void enable(){
		listener = this;
		cfg = YamlConfiguration.loadConfiguration(file);
		Bukkit.getPluginManager().registerEvents(listener, plugin);
		plugin.getCommand("logspawn").setExecutor(this);

		if(!getConfig().contains("cmd-spawn")){
			getConfig().set("cmd-spawn", "spawn");
		}

		if(!getConfig().contains("void-respawn")){
			getConfig().set("void-respawn", true);
		}

		if(!getConfig().contains("void-respawn-disabled")){
			// Example world names; onMove skips worlds listed here.
			getConfig().set("void-respawn-disabled", Arrays.asList(new String[]{"World1","World2"}));
		}

		saveConfig();
		Messages.success(name,"loaded");
	}

	@Override
	public void disable(){
		Utils.unRegisterBukkitCommand("logspawn");
		HandlerList.unregisterAll(listener);
		Messages.success(name,"unloaded");
	}

	@Override
	public String name(){
		return name;
	}

	private FileConfiguration getConfig(){
		return cfg;
	}

	private void saveConfig(){
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){	
		if(!(sender instanceof Player)){
			return true;
		}
		Player p = (Player) sender;
		if(cmd.getName().equalsIgnoreCase("logspawn")){
			if(args.length == 0){
				if(p.hasPermission("ls.logspawn")){
					setSpawn(p.getLocation());
					Messages.success(name, p, "lo.set");
				} else {
					permission(p);
				}
			}
		}
		return true;
	}

	private Location getSpawn(){
		// The x key tells whether a spawn was ever saved; the world is looked up by the name under
		// w.
		if(! getConfig().contains("x")){
			return null;
		} else {
			World w = Bukkit.getWorld(getConfig().getString("w"));
			double x = getConfig().getDouble("x");
			double y = getConfig().getDouble("y");
			double z = getConfig().getDouble("z");
			float yaw = (float) getConfig().getDouble("yaw");
			float pitch = (float) getConfig().getDouble("pitch");
			return new Location(w,x,y,z,yaw,pitch);
		}
	}	

	/**
	 * Saves at once, so the spawn survives a restart.
	 */
	private void setSpawn(Location loc){
		getConfig().set("x", loc.getX());
		getConfig().set("y", loc.getY());
		getConfig().set("z", loc.getZ());
		getConfig().set("w", loc.getWorld().getName());
		getConfig().set("yaw", loc.getYaw());
		getConfig().set("pitch", loc.getPitch());
		saveConfig();
	}

	private void permission(Player p){
		Messages.error(name, p, "perm");
	}

	@EventHandler(priority=EventPriority.HIGHEST)
	public void onCommand(PlayerCommandPreprocessEvent e){
		Player p = e.getPlayer();
		String msg = e.getMessage();
		// The first word, with all slashes removed, is matched case-insensitively against
		// cmd-spawn: for '/spawn Steve' with the default, command is 'spawn' and cmd has length 2,
		// so the others branch runs.
		String[] cmd = msg.split(" ");
		String command = cmd[0];
		command = command.replace("/","");
		if(command != null){
			if(getConfig().getString("cmd-spawn") != null){
				if(command.equalsIgnoreCase(getConfig().getString("cmd-spawn"))){
					if(cmd.length == 1){
						if(p.hasPermission("ls.spawn")){
							if(getSpawn() != null){
								p.teleport(getSpawn());}
							else {
								if(e.getPlayer().hasPermission("ls.logspawn")){
									Messages.info(name, p, "lo.remind");
								}
							}
						} else {
							permission(p);
						}
					}
					else if(cmd.length == 2){
						if(p.hasPermission("ls.spawn.others")){
							// A missing or offline target, or no saved spawn, ends with no message
							// to the sender.
							Player target = Bukkit.getPlayer(cmd[1]);
							if(target != null && target.isOnline()){
								if(getSpawn() != null){
									target.teleport(getSpawn());
								}
							}
						} else {
							permission(p);
						}
					}
					// Cancels every matching message, whatever its arguments or permission, so the
					// server never runs its own command of that name.
					e.setCancelled(true);
				}
			}
		}
	}	

	@EventHandler(priority=EventPriority.HIGHEST)
	public void onMove(PlayerMoveEvent e){
		if(getConfig().getBoolean("void-respawn")){
			// Tests the destination, so the redirect replaces the move that would go below 0.
			if(e.getTo().getBlockY() < 0){
				if(!getConfig().getStringList("void-respawn-disabled").contains(e.getTo().getWorld().getName())){
					if(getSpawn() != null){
						e.setTo(getSpawn());
						// Clears the fall distance so the drop isn't applied as fall damage after
						// the redirect.
						e.getPlayer().setFallDistance(0);
					} else {
						if(e.getPlayer().hasPermission("ls.logspawn")){
							Messages.info(name, e.getPlayer(), "lo.remind");
						}
					}
				}
			}
		}
	}

	@EventHandler(priority=EventPriority.HIGHEST)
	public void onJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();
		if(getSpawn() == null){
			if(p.hasPermission("ls.logspawn")){
				Messages.info(name, p, "lo.remind");
			}
		} else {
			// Every joining player is moved to the spawn once one is set, regardless of
			// permission.
			p.teleport(getSpawn());
		}
	}

	@EventHandler(priority=EventPriority.HIGH)
	public void onRespawn(PlayerRespawnEvent e){
		if(getSpawn() != null){
			e.setRespawnLocation(getSpawn());
		} else {
			if(e.getPlayer().hasPermission("ls.logspawn")){
				Messages.info(name, e.getPlayer(), "lo.remind");
			}
		}
	}
	
}
