// Stand-in (stubs/): an entity takes damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

public class EntityDamageEvent extends CancellableEvent {

	public enum DamageCause {
		CONTACT, ENTITY_ATTACK, PROJECTILE, SUFFOCATION, FALL, FIRE, FIRE_TICK, LAVA, DROWNING, BLOCK_EXPLOSION,
		VOID, STARVATION, POISON, MAGIC, CUSTOM
	}

	private final Entity entity;
	private final DamageCause cause;
	private double damage;

	public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
		this.entity = entity;
		this.cause = cause;
		this.damage = damage;
	}

	public Entity getEntity() {
		return entity;
	}

	public DamageCause getCause() {
		return cause;
	}

	/**
	 * No setter here; Bukkit lets handlers change the damage with setDamage.
	 */
	public double getDamage() {
		return damage;
	}

}
