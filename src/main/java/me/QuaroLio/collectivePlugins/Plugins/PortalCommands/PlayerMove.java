/*
 * Runs a portal's command as the player who walks into it. Each move by a player with the
 * portal-use permission is checked against BaseManager for a containing portal. Outside a
 * one-second cooldown kept per player in lastTime, the portal's command is scheduled 20 ticks
 * later with underscores turned into spaces. Quitting drops the player's cooldown entry.
 */
package me.QuaroLio.collectivePlugins.Plugins.PortalCommands;

import java.util.HashMap;

import me.QuaroLio.collectivePlugins.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerMove implements Listener
{
	HashMap<Player, Long> lastTime = new HashMap<Player, Long>();
	
	Main plugin = Main.instance;
	
	public PlayerMove()
	{
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public boolean onPlayerMove(PlayerMoveEvent e)
	{
		Player p = e.getPlayer();
		
		if(!p.hasPermission(PortalCommands.portalUsePermissions))
			return false;
		
		long now = System.currentTimeMillis();
		// One value sets both the cooldown in seconds and the dispatch delay of 20 ticks.
		long delay = 1;
		
		if(lastTime.containsKey(p))
		{
			// After a trigger at 5000 ms, moves before 6000 ms are ignored; at exactly 6000 the
			// test is false and the portal fires again.
			if(lastTime.get(p) + delay*1000 > now)
			{
				return false;
			}
		}
		
		Location loc = p.getLocation();

		if(PortalCommands.base.getPortalName(loc) == null) return false;
		
		String name = PortalCommands.base.getPortalName(loc);
		final String command = PortalCommands.base.getPortalCommand(name).replace("_", " ");
		
		// Set only when a portal matched, so walking elsewhere leaves the cooldown untouched.
		lastTime.put(p, now);
		
		new BukkitRunnable()
		{
			public void run()
			{
				Bukkit.getServer().dispatchCommand(p, command);
			}
		}.runTaskLater(plugin, delay*20);
		
		return true;
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e)
	{
		lastTime.remove(e.getPlayer());
	}
}
