// Stand-in (stubs/): a position in a world with facing.
package org.bukkit;

import org.bukkit.block.Block;

public class Location implements Cloneable {

	private World world;
	private double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0, 0);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public Block getBlock() {
		return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
	}

	/**
	 * Two locations that both have a null world get a distance here, where Bukkit throws
	 * IllegalArgumentException.
	 */
	public double distance(Location o) {
		if (o.world != world)
			throw new IllegalArgumentException("Cannot measure distance between " + world.getName() + " and "
					+ (o.world == null ? "null" : o.world.getName()));
		return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z, yaw, pitch);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Location l && l.world == world && l.x == x && l.y == y && l.z == z && l.yaw == yaw
				&& l.pitch == pitch;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(world, x, y, z);
	}

	@Override
	public String toString() {
		// Gives the world name and coordinates, with whole numbers cut to integers (world 1 64
		// -2.5), unlike Bukkit's Location{world=...,x=...} form, which also has pitch and yaw.
		return (world == null ? "null" : world.getName()) + " " + fmt(x) + " " + fmt(y) + " " + fmt(z);
	}

	private static String fmt(double d) {
		return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
	}
}
