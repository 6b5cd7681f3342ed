// Stand-in (stubs/): a thrown ender pearl.
package org.bukkit.entity;

public class EnderPearl extends Projectile {

	public EnderPearl(Entity shooter) {
		super(EntityType.ENDER_PEARL, shooter.getLocation(), shooter);
	}
}
