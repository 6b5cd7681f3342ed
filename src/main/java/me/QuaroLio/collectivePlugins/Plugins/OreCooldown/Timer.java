package me.QuaroLio.collectivePlugins.Plugins.OreCooldown;

import java.util.UUID;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Counts down one cooldown per player and ore, then resets that player's break count to 0.
 */
public class Timer {
	
	int time;
	boolean stop = false;
	
	public Timer(Player p, int cooldown, int id){
		timer(p.getUniqueId(), cooldown, id);
	}

	private void timer(final UUID u, final int cooldown, final int id){
		new BukkitRunnable(){
			// Minutes are turned into one-second runs: 10 minutes gives 600 runs.
			int seconds = cooldown * 60;
			@Override
			public void run() {
				// stop() only sets the flag, so the task ends within one second, on its next run.
				if(stop){
					this.cancel();
					return;
				}
				Player p = Bukkit.getPlayer(u);
				if(seconds <= 0){
					// The count is reset and the Timer leaves the timer map even if the player is
					// offline; only the message needs the player online.
					OreCooldown.getCountMap(id).put(u, 0);
					OreCooldown.getTimerMap(id).remove(u);
					if(p != null && p.isOnline()){
						Messages.info(OreCooldown.name, p, "or.finished", Material.getMaterial(id).toString());
					}
					cancel();
				}
				seconds--;
				time = seconds;
			}
		}.runTaskTimer(Main.instance, 20, 20);
	}
	
	public void stop(){
		stop = true;
	}
	
}
