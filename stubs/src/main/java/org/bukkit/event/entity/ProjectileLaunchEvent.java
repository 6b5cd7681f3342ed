// Stand-in (stubs/): a projectile is launched.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.CancellableEvent;

public class ProjectileLaunchEvent extends CancellableEvent {

	private final Entity entity;

	public ProjectileLaunchEvent(Entity entity) {
		this.entity = entity;
	}

	/**
	 * Bukkit returns a Projectile here, not an Entity.
	 */
	public Entity getEntity() {
		return entity;
	}

	public EntityType getEntityType() {
		return entity.getType();
	}
}
