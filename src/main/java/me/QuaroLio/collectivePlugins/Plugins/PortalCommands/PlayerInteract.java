/*
 * Lets a player with the wand-use permission pick portal corners with the configured wand item: a
 * left-clicked block becomes the first corner, a right-clicked block the second. The corners sit
 * in the public maps point1 and point2, keyed by player, which PortalCommand.createPortal reads
 * and then clears. PortalCommands.base must exist before any event arrives, since the wand id is
 * read from it.
 */
package me.QuaroLio.collectivePlugins.Plugins.PortalCommands;

import java.util.HashMap;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerInteract implements Listener
{
	public HashMap<Player, Location> point1 = new HashMap<Player, Location>();
	public HashMap<Player, Location> point2 = new HashMap<Player, Location>();
	
	Main plugin = Main.instance;
	
	public PlayerInteract()
	{
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public boolean onPlayerInteract(PlayerInteractEvent e)
	{
		Player p = e.getPlayer();
		
		if(!p.hasPermission(PortalCommands.wandUsePermissions))
			return false;
		
		int wandID = PortalCommands.base.getWandID();
		ItemStack itemInHand = p.getItemInHand();
		
		// Compared by numeric item id, matching the id stored in config.yml.
		if(itemInHand.getTypeId() != wandID) return false;
		
		Action a = e.getAction();

		if(a == Action.LEFT_CLICK_BLOCK)
		{
			Block b = e.getClickedBlock();
			Location loc = b.getLocation();
			
			point1.put(p, loc);
			Messages.success(PortalCommands.name, p, "po.first");
		}
		else if(a == Action.RIGHT_CLICK_BLOCK)
		{
			Block b = e.getClickedBlock();
			Location loc = b.getLocation();
			
			point2.put(p, loc);
			Messages.success(PortalCommands.name, p, "po.second");
		}
		
		// Runs for every action while the wand is held, clicks on air included, so the wand never
		// breaks or uses a block. Bukkit ignores the returned boolean.
		e.setCancelled(true);
		
		return true;
	}
}
