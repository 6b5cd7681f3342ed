/*
 * Reads and writes the chests section of the ChestEvent data file, where each entry id has a loc
 * with block coordinates and world name and a content map from slot number to item. It works on
 * the same FileConfiguration as ChestEvent, and every write goes through ChestEvent.save, which
 * saves both YAML files. resetChests uses loadInventory, saveLocation and saveInventory to rewrite
 * all entries with ids from 1 upward.
 */
package me.QuaroLio.collectivePlugins.Plugins.ChestEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class DataManager {

	/**
	 * ChestEvent.data, handed over again by each ChestEvent.enable.
	 */
	static FileConfiguration data = ChestEvent.data;
	
	/**
	 * Drops the old contents first, then stores each non-null slot under its slot number, so
	 * emptied slots leave no key; each write saves both files.
	 */
	public static void saveInventory(Inventory inv, int id){
		data.set("chests."+id+".content", null);
		ChestEvent.save();
		for(int i = 0; i < inv.getContents().length; i++){
			ItemStack item = inv.getContents()[i];
			if(item != null){
				data.set("chests."+id+".content."+Integer.toString(i), item);
				ChestEvent.save();
			}
		}
	}
	/**
	 * Same as the Inventory version for a plain array, as used by resetChests.
	 */
	public static void saveInventory(ItemStack[] contents, int id){
		data.set("chests."+id+".content", null);
		ChestEvent.save();
		for(int i = 0; i < contents.length; i++){
			ItemStack item = contents[i];
			if(item != null){
				data.set("chests."+id+".content."+Integer.toString(i), item);
				ChestEvent.save();
			}
		}
	}
	/**
	 * Returns 0 when no entry matches or none exist.
	 */
	public static int getId(World w, int x, int y, int z){
		if(!data.contains("chests")){
			return 0;
		}
		for(String key : data.getConfigurationSection("chests").getKeys(false)){
			ConfigurationSection section = data.getConfigurationSection("chests."+key+".loc");
			if(section.getInt("x") == x && section.getInt("y") == y && section.getInt("z") == z && section.getString("w").equals(w.getName())){
				return Integer.parseInt(key);
			}
		}
		return 0;
	}
	
	// renumbers the stored chests so their ids are consecutive again
	public static void resetChests(){
		// Keyed by location, so two entries at one block end up as one.
		HashMap<Location, ItemStack[]> list = new HashMap<Location, ItemStack[]>();
		int id = 1;
		// Only ids 1 to 500 are read, and entries without a world key are left out before the
		// whole section is deleted.
		while(id <= 500){
			if(ChestEvent.getChest(id+"") != null){
				list.put(ChestEvent.getChest(id+""), loadInventory(id));
			}
			id++;
		}
		data.set("chests", null);
		ChestEvent.save();
		
		id = 1;
		// New ids follow HashMap iteration order, not the old numbering.
		for(Location loc : list.keySet()){
			saveLocation(loc, id);
			saveInventory(list.get(loc), id);
			id++;
		}
	}
	public static void saveLocation(Location loc, int id){
		data.set("chests."+id+".loc.x", loc.getBlockX());
		data.set("chests."+id+".loc.y", loc.getBlockY());
		data.set("chests."+id+".loc.z", loc.getBlockZ());
		data.set("chests."+id+".loc.w", loc.getWorld().getName());
		ChestEvent.save();
	}
	
	/**
	 * The array length is the highest stored slot plus one, e.g. slots 0 and 5 give length 6 with
	 * nulls in 1 to 4; no contents give an empty array.
	 */
	public static ItemStack[] loadInventory(int id){
		List<ItemStack> stacks = new ArrayList<ItemStack>();
		ConfigurationSection section = data.getConfigurationSection("chests."+id+".content");
		try{
			if(data.contains("chests."+id+".content")){
				for(String key : section.getKeys(false)){
					int i = Integer.parseInt(key);
					while(stacks.size() <= i){
						stacks.add(null);
					}
					ItemStack item = (ItemStack) data.getConfigurationSection("chests."+id+".content").get(key);
					stacks.set(i, item);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return stacks.toArray(new ItemStack[0]);
	}
	
}
