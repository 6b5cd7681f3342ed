/*
 * Turns placed signs into status displays for services. A sign with [MCS] on its first line and a
 * digit from 1 to 9 on its second is bound to a StatusChecker service, saved under signs.<n> in
 * the mcStatus config and rewritten at once. A repeating task re-reads each saved location and
 * rewrites the sign with the current status, and deletes any entry whose block is no longer a
 * sign. The task id is kept so mcStatus can stop it on disable.
 */
package me.QuaroLio.collectivePlugins.Plugins.mcStatus;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class Signs implements Listener{

	private static Main plugin = Main.instance;
	/**
	 * The updater's task id, which mcStatus' disable cancels.
	 */
	static int timer;
	
	public static void startUpdater() {
		// update-delay is in seconds and is converted to ticks: the default 30 gives 600 ticks for
		// both the first delay and the period.
		int delay = mcStatus.getConfig().getInt("update-delay");
		timer = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			@SuppressWarnings("deprecation")
			public void run() {
				if (mcStatus.getConfig().contains("signs")) {
					for (String key : mcStatus.getConfig().getConfigurationSection("signs").getKeys(false)) {
						World w = Bukkit.getWorld(mcStatus.getConfig().getString("signs." + key + ".w"));
						int x = mcStatus.getConfig().getInt("signs." + key + ".x");
						int y = mcStatus.getConfig().getInt("signs." + key + ".y");
						int z = mcStatus.getConfig().getInt("signs." + key + ".z");
						Location loc = new Location(w,x,y,z);
						if(loc.getBlock().getState() instanceof Sign) {
							Sign s = (Sign) loc.getBlock().getState();
							StatusChecker st = StatusChecker.valueOf(mcStatus.getConfig().getString("signs." + key + ".s"));
							updateSign(s, st);
						} else {
							// Drops the entry in memory only; it reaches the file the next time
							// saveConfig runs.
							mcStatus.getConfig().set("signs." + key, null);
						}
						
					}
				}
			}
		}, delay*20, delay*20);
	}
	
	public static void updateSign(Sign s, StatusChecker sc) {
		s.setLine(0, ChatColor.GOLD + "McStatus");
		if(sc.getName().length() > 16) {
			s.setLine(1, sc.getName().substring(0, 15));
			s.setLine(2, sc.getName().substring(15, sc.getName().length()));
		} else {
			s.setLine(1, sc.getName());
			s.setLine(2, "--------");
		}
		s.setLine(3, sc.getStatus().getColor() + Messages.msg(sc.getStatus().getStatus()));
		s.update();
	}
	
	
	@EventHandler
	public void onCreate(SignChangeEvent e) {
		if(e.getLine(0).equalsIgnoreCase("[MCS]")) {
			if(!e.getPlayer().hasPermission("mcs.signs")) {
				return;
			}
			if(e.getLine(1).isEmpty()) {
				e.getBlock().breakNaturally();
				}
			StatusChecker sc = null;
			// The second line picks the service by number; any other text breaks the sign and
			// returns without saving.
			switch(e.getLine(1)) {
			case "1":
				sc = StatusChecker.ACCOUNTS;
				break;
			case "2":
				sc = StatusChecker.AUTHENTICATION;
				break;
			case "3":
				sc = StatusChecker.AUTHENTICATION_SERVER;
				break;
			case "4":
				sc = StatusChecker.TEXTURES;
				break;
			case "5":
				sc = StatusChecker.SESSION_MINECRAFT;
				break;
			case "6":
				sc = StatusChecker.SESSION_MOJANG;
				break;
			case "7":
				sc = StatusChecker.SKINS;
				break;
			case "8":
				sc = StatusChecker.MAIN_WEBSITE;
				break;
			case "9":
				sc = StatusChecker.API;
				break;
			default:
				e.getBlock().breakNaturally();
				return;
			}
			// Finds the lowest unused numeric key: with signs.0 and signs.1 stored, i becomes 2,
			// and a gap left by a removed entry is reused.
			int i = 0;
			if(mcStatus.getConfig().contains("signs")) {
				while(mcStatus.getConfig().contains("signs." + i)) {
					i++;
				}
			}
			Block b = e.getBlock();
			mcStatus.getConfig().set("signs." + i +  ".w", b.getWorld().getName());
			mcStatus.getConfig().set("signs." + i +  ".x", b.getX());
			mcStatus.getConfig().set("signs." + i +  ".y", b.getY());
			mcStatus.getConfig().set("signs." + i +  ".z", b.getZ());
			// Stores the enum constant name, which the updater turns back into the service with
			// StatusChecker.valueOf.
			mcStatus.getConfig().set("signs." + i + ".s", sc.toString());
			// Uses the same layout as updateSign, written into the event so the sign is finished
			// with this text.
			e.setLine(0, ChatColor.GOLD + "McStatus");
			if(sc.getName().length() > 16) {
				e.setLine(1, sc.getName().substring(0, 15));
				e.setLine(2, sc.getName().substring(15, sc.getName().length()));
			} else {
				e.setLine(1, sc.getName());
				e.setLine(2, "--------");
			}
			e.setLine(3, sc.getStatus().getColor() + Messages.msg(sc.getStatus().getStatus()));
			Messages.success(mcStatus.name, e.getPlayer(), "st.created");
			mcStatus.saveConfig();
		}
	}
}
