// Stand-in (stubs/): the nick plug-in the Hide integration talks to, installed by the stand-in
// host. A disguised player shows a nick name (display and list name) until undisguised.
package me.QuaroLio.VIPHide;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class VIPHide extends JavaPlugin {

	private final Map<Player, String> nicks = new HashMap<>();
	private int next = 1;

	public boolean isDisguised(Player p) {
		return nicks.containsKey(p);
	}

	public void disguise(Player p) {
		disguise(p, "Nick" + next++);
	}

	public void disguise(Player p, String nick) {
		nicks.put(p, nick);
		p.setDisplayName(nick);
		p.setPlayerListName(nick);
	}

	public void undisguise(Player p) {
		nicks.remove(p);
		p.setDisplayName(null);
		p.setPlayerListName(null);
	}

	/** The nick of a disguised player, else the name. */
	public String getName(Player p) {
		return nicks.getOrDefault(p, p.getName());
	}
}
