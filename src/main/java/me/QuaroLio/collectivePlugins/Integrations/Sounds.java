package me.QuaroLio.collectivePlugins.Integrations;

import java.util.HashMap;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * Sounds by name. Server versions name their sounds differently, so a name the running server
 * does not have plays nothing.
 */
public class Sounds {

	private static HashMap<String, Sound> sounds = new HashMap<String, Sound>();

	public static void load() {
		sounds.clear();
		for (Sound s : Sound.values()) {
			sounds.put(s.name(), s);
		}
	}

	public static void sendSound(Player p, String name) {
		if (sounds.containsKey(name)) {
			p.playSound(p.getLocation(), sounds.get(name), 1, 1);
		}
	}
}
