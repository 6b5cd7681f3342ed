// Stand-in (stubs/): a player dies; the drops fall where the player died.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends Event {

	private final Player player;
	private final List<ItemStack> drops;
	private String deathMessage;

	public PlayerDeathEvent(Player player, List<ItemStack> drops, String deathMessage) {
		this.player = player;
		this.drops = drops;
		this.deathMessage = deathMessage;
	}

	public Player getEntity() {
		return player;
	}

	public List<ItemStack> getDrops() {
		return drops;
	}

	/**
	 * The death message can only be read here; Bukkit also has setDeathMessage.
	 */
	public String getDeathMessage() {
		return deathMessage;
	}

}
