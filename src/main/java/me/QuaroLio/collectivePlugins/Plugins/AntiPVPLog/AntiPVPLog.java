/*
 * Tags players as in combat when one player hits another, directly or with an arrow they shot, and
 * drops the inventory of anyone who quits while tagged. The combat map holds the shared state: a
 * key means the player is tagged, and a true value asks that player's one-second timer to restart
 * its countdown. A first hit starts a timer, later hits only set the flag, and the timer removes
 * the key once the countdown runs out.
 */
package me.QuaroLio.collectivePlugins.Plugins.AntiPVPLog;

import java.util.HashMap;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;
import me.QuaroLio.collectivePlugins.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class AntiPVPLog implements Listener, CollectivePlugin{
	
	/**
	 * Keys are added only by startTimer and removed only by its timer, while reset changes the
	 * value of a key that is already there.
	 */
	private HashMap<Player, Boolean> combat = new HashMap<Player, Boolean>();
	/**
	 * This is read when the object is built, so Main.instance must already be set.
	 */
	private Main plugin = Main.instance;
	private String name = "AntiPVPLog";
	private Listener listener;

	public void enable() {
		listener = this;
		Bukkit.getPluginManager().registerEvents(listener, plugin);
		Messages.success(name, "loaded");
	}
	
	public void disable() {
		HandlerList.unregisterAll(listener);
		Messages.success(name, "unloaded");
	}
	
	public String name() {
		return name;
	}
	
	/**
	 * Drops every non-empty inventory slot and armor piece at the player's location and takes them from the player.
	 */
	private void drop(Player p) {
		for(ItemStack i : p.getInventory().getContents()) {
			if(i != null) {
			if(i.getType() != Material.AIR) {
			p.getWorld().dropItemNaturally(p.getLocation(), i);
			}}
		}
		for(ItemStack i : p.getInventory().getArmorContents()) {
			if(i != null) {
			if(i.getType() != Material.AIR) {
			p.getWorld().dropItemNaturally(p.getLocation(), i);
			}}
		}
		p.getInventory().setArmorContents(new ItemStack[4]);
		p.getInventory().clear();
	}
	
	private void check(Player p, Player v) {
		// Each player is told only when newly tagged, and the message names the other player.
		if(check(p)) {Messages.info(name, p, "ap.incombat", Utils.getName(v));}
		if(check(v)) {Messages.info(name, v, "ap.incombat", Utils.getName(p));}
	}
	
	// Returns true if the player just entered combat, false if an existing timer was reset
	private boolean check(final Player p)  {
		if(inCombat(p) == true) {
			reset(p);
			return false;
		}
		else {
			startTimer(p);
			return true;
		}
	}
	
	private void startTimer(final Player p) {
		combat.put(p, false);
		new BukkitRunnable() {
			int counter = 10;
			@Override
			public void run() {
				// A hit since the last run restarts the countdown and clears the flag. With no new
				// hits the task sees counter 10 down to 0 and ends on its eleventh run, 220 ticks
				// after the first hit.
				if(combat.get(p)) {
					counter = 10;
					combat.put(p, false);
				}
			if(counter <= 0) {
				Messages.info(name, p, "ap.outcombat");
				combat.remove(p);
				this.cancel();
				}counter--;
			}
		}.runTaskTimer(plugin, 20L, 20L);
	}
	
	private void reset(Player p) {
		combat.put(p, true);
	}
	
	private boolean inCombat(Player p) {
		return combat.containsKey(p);
	}

	/**
	 * Cancelled damage does not tag anyone.
	 */
	@EventHandler(ignoreCancelled = true)
	public void entityDamageByEntityEvent(EntityDamageByEntityEvent e) {
		if(!(e.getEntity() instanceof Player)){return;}
		if((e.getDamager() instanceof Player)) {
			check((Player)e.getDamager(), (Player)e.getEntity());
		}
		else if ((e.getDamager() instanceof Arrow)) {
			if(((Arrow)e.getDamager()).getShooter() instanceof Player) {
				check((Player)((Arrow)e.getDamager()).getShooter(), (Player) e.getEntity());
			}
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if(combat.containsKey(p)) {
			drop(p);
		}
	}
}
