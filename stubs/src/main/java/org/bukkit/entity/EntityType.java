// Stand-in (stubs/): the entity types the stand-in host can spawn.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, DROPPED_ITEM, ARROW, ENDER_PEARL, ZOMBIE, SKELETON, CREEPER, SPIDER, PIG, COW, SHEEP, CHICKEN, MINECART, BOAT
}
