/*
 * Optional bridge to the VIPHide plugin. Each method first calls check, and when VIPHide is not
 * enabled it returns false or null, or does nothing.
 */
package me.QuaroLio.collectivePlugins.Integrations;

import me.QuaroLio.VIPHide.VIPHide;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Hide {
	
	private static VIPHide api;
	
	public static boolean isNicked(Player p) {
		return check() ? api.isDisguised(p) : false;
	}
	
	public static void toggle(Player p) {
		if (check())
			if (api.isDisguised(p))
				api.undisguise(p);
			else
				api.disguise(p);
	}
	
	public static String getNick(Player p) {
		return check() ? api.getName(p) : null;
	}
	
	public static boolean check() {
		if (Bukkit.getPluginManager().isPluginEnabled("VIPHide")) {
			// The plugin instance is cached after the first successful check, but whether VIPHide
			// is enabled is still asked on every call.
			if (api == null)
				api = (VIPHide) Bukkit.getPluginManager().getPlugin("VIPHide");
			return true;
		}
		return false;
	}

}
