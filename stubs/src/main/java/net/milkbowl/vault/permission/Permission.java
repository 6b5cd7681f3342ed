// Stand-in (stubs/): the permission service of the stand-in Vault: groups per player.
package net.milkbowl.vault.permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class Permission {

	private final Map<String, List<String>> groups = new HashMap<>();

	public boolean hasGroupSupport() {
		return true;
	}

	public String[] getPlayerGroups(Player p) {
		return groups.getOrDefault(p.getName().toLowerCase(), new ArrayList<>()).toArray(new String[0]);
	}

	/** Host side: puts a player (by name) into a group. */
	public void addGroup(String player, String group) {
		groups.computeIfAbsent(player.toLowerCase(), k -> new ArrayList<>()).add(group);
	}
}
