// Stand-in (stubs/): a world of the stand-in host: blocks, entities, time and weather.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class World {

	private final String name;
	private final UUID uid;
	private final Map<String, Block> blocks = new LinkedHashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private long time = 0;
	private boolean storm, thundering;
	private final Location spawn;

	public World(String name) {
		this.name = name;
		this.uid = UUID.nameUUIDFromBytes(("World:" + name).getBytes());
		// Every world's spawn is fixed at 0 64 0 and nothing here changes it.
		this.spawn = new Location(this, 0, 64, 0);
	}

	public String getName() {
		return name;
	}

	public UUID getUID() {
		return uid;
	}

	/**
	 * A block never set is air, as no terrain is generated.
	 */
	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(this, x, y, z));
	}

	/** Every block that is not air (host side, for show world). */
	public List<Block> getSolidBlocks() {
		List<Block> l = new ArrayList<>();
		for (Block b : blocks.values())
			if (b.getType() != Material.AIR)
				l.add(b);
		return l;
	}

	/** Players in this world and the other entities. */
	public List<Entity> getEntities() {
		List<Entity> l = new ArrayList<>();
		for (Player p : Bukkit.getOnlinePlayers())
			if (p.getWorld() == this)
				l.add(p);
		for (Entity e : entities)
			if (!e.isDead())
				l.add(e);
		return l;
	}

	public Entity spawnEntity(Location loc, EntityType type) {
		Entity e = new Entity(type, loc);
		entities.add(e);
		return e;
	}

	public Entity dropItemNaturally(Location loc, ItemStack item) {
		Entity e = spawnEntity(loc, EntityType.DROPPED_ITEM);
		e.setItem(item.clone());
		return e;
	}

	/**
	 * Only prints the effect name and block position; data is ignored.
	 */
	public void playEffect(Location loc, Effect effect, int data) {
		Bukkit.getServer().print("(" + name + ": effect " + effect + " at " + loc.getBlockX() + " " + loc.getBlockY()
				+ " " + loc.getBlockZ() + ")");
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = ((time % 24000) + 24000) % 24000;
	}

	public boolean hasStorm() {
		return storm;
	}

	public void setStorm(boolean storm) {
		this.storm = storm;
	}

	public boolean isThundering() {
		return thundering;
	}

	public void setThundering(boolean thundering) {
		this.thundering = thundering;
	}

	public Location getSpawnLocation() {
		return spawn.clone();
	}
}
