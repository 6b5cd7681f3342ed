// Stand-in (stubs/): one block of a stand-in world, with the state of chests and signs.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Block {

	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private Inventory chest;
	private String[] lines = { "", "", "", "" };

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	/** A chest gets an empty inventory, a sign empty lines; other types drop both. */
	public void setType(Material type) {
		this.type = type;
		chest = type == Material.CHEST ? new Inventory(new Chest(this), 27, "Chest") : null;
		lines = new String[] { "", "", "", "" };
	}

	public BlockState getState() {
		if (type == Material.CHEST)
			return (Chest) chest.getHolder();
		if (type == Material.SIGN_POST || type == Material.WALL_SIGN)
			return new Sign(this, lines.clone());
		return new BlockState(this);
	}

	Inventory getChestInventory() {
		return chest;
	}

	public String[] getSignLines() {
		return lines.clone();
	}

	void setSignLines(String[] lines) {
		this.lines = lines.clone();
	}

	/** The item a player gets for breaking this block. */
	public ItemStack getDrop() {
		return switch (type) {
			case COAL_ORE -> new ItemStack(Material.COAL);
			case DIAMOND_ORE -> new ItemStack(Material.DIAMOND);
			case EMERALD_ORE -> new ItemStack(Material.EMERALD);
			case REDSTONE_ORE, GLOWING_REDSTONE_ORE -> new ItemStack(Material.REDSTONE, 4);
			case LAPIS_ORE -> new ItemStack(Material.INK_SACK, 4, (short) 4);
			case QUARTZ_ORE -> new ItemStack(Material.QUARTZ);
			case SIGN_POST, WALL_SIGN -> new ItemStack(Material.SIGN);
			case STONE -> new ItemStack(Material.COBBLESTONE);
			case GRASS -> new ItemStack(Material.DIRT);
			default -> new ItemStack(type);
		};
	}

	/** Drops the block's item and its chest contents, and turns it to air. */
	public boolean breakNaturally() {
		if (type == Material.AIR)
			return false;
		Location loc = getLocation();
		world.dropItemNaturally(loc, getDrop());
		if (chest != null)
			for (ItemStack i : chest.getContents())
				if (i != null)
					world.dropItemNaturally(loc, i);
		setType(Material.AIR);
		return true;
	}

	@Override
	public String toString() {
		return type + " at " + world.getName() + " " + x + " " + y + " " + z;
	}
}
