// Stand-in (stubs/): an entity in a stand-in world (mobs, dropped items, projectiles; players extend it).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Entity {

	private final EntityType type;
	private final UUID uid;
	protected Location location;
	private boolean dead;
	private ItemStack item;

	public Entity(EntityType type, Location location) {
		this(type, location, UUID.randomUUID());
	}

	protected Entity(EntityType type, Location location, UUID uid) {
		this.type = type;
		this.location = location.clone();
		this.uid = uid;
	}

	public EntityType getType() {
		return type;
	}

	public UUID getUniqueId() {
		return uid;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Always true here with no event fired; Bukkit's teleport returns false when, for one, a
	 * player's teleport event is cancelled.
	 */
	public boolean teleport(Location loc) {
		location = loc.clone();
		return true;
	}

	public void remove() {
		dead = true;
	}

	public boolean isDead() {
		return dead;
	}

	/** The stack a dropped item entity carries (host side). */
	public ItemStack getItem() {
		return item;
	}

	public void setItem(ItemStack item) {
		this.item = item;
	}

	@Override
	public String toString() {
		return type + (item != null ? " " + item : "") + " at " + location;
	}
}
