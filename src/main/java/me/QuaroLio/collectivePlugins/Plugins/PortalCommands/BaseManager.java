/*
 * Keeps the portal store: PortalCommands/config.yml holds the wand item id, and portals.yml holds
 * every portal as a named block cuboid with a command. The constructor creates the folder, the
 * files and the wand default; each method that changes a portal saves portals.yml at once.
 * getPortalName maps a block location to the portal containing it, which the move listener uses to
 * trigger commands.
 */
package me.QuaroLio.collectivePlugins.Plugins.PortalCommands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.QuaroLio.collectivePlugins.Main;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class BaseManager
{
	Main plugin = Main.instance;
	
	private FileConfiguration cfg;
	private YamlConfiguration base;
	private File fbase;
	
	public BaseManager()
	{
		if(!new File(plugin.getDataFolder() + "/PortalCommands").exists()) 
		{
			// mkdir makes only the last folder, so the plugin data folder must exist already.
			new File(plugin.getDataFolder() + "/PortalCommands").mkdir();
		}
		
		File config = new File(plugin.getDataFolder() + "/PortalCommands", "config.yml");
		cfg = YamlConfiguration.loadConfiguration(config);
		
		if(!cfg.contains("wand-id"))
		{
			cfg.set("wand-id", 369);
		}
		
		// Saved on every construction, so the default wand id lands in the file on first run.
		try {cfg.save(config);} catch (IOException e1) {e1.printStackTrace();}
		
		fbase = new File(plugin.getDataFolder() + "/PortalCommands", "portals.yml");

		if(!fbase.exists())
		{
			try
			{
				fbase.createNewFile();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// portals.yml layout: portals.<name>.command, portals.<name>.points holding two "x,y,z"
		// strings, and portals.<name>.world holding the world of the corners.
		base = YamlConfiguration.loadConfiguration(fbase);
	}
	
	/**
	 * Used only as a test for anything stored at portals.<name>.
	 */
	public boolean containsPortalName(String name)
	{
		return base.getString("portals." + name) != null;
		
	}
	
	public String getPortalCommand(String name)
	{
		return base.getString("portals." + name + ".command");
	}
	
	/**
	 * Does not check that the portal exists; the /portal handler does that before calling.
	 */
	public void changeCommand(String name, String command)
	{
		base.set("portals." + name + ".command", command);
		try {base.save(fbase);} catch (IOException e) {e.printStackTrace();}
	}
	
	/**
	 * Each portal must hold two points of three comma-separated integers, or the parse throws.
	 * Bounds are inclusive and taken with min and max, so corner order doesn't matter: corners
	 * 10,64,5 and 7,70,5 contain block 8,65,5. When portals overlap, the last one in key order
	 * wins, since the loop never stops early.
	 */
	@SuppressWarnings("deprecation")
	public String getPortalName(Location loc)
	{
		String name = null;
		int locationX = loc.getBlockX();
		int locationY = loc.getBlockY();
		int locationZ = loc.getBlockZ();
		
		if(base.contains("portals"))
		{
			Set<String> portals = base.getConfigurationSection("portals").getKeys(false);
			
			for(String portal : portals)
			{
				List<String> points = base.getStringList("portals." + portal + ".points");
				
				String[] point1 = points.get(0).split(",");
				String[] point2 = points.get(1).split(",");
				
				int point1X = Integer.parseInt(point1[0]);
				int point1Y = Integer.parseInt(point1[1]);
				int point1Z = Integer.parseInt(point1[2]);
				
				int point2X = Integer.parseInt(point2[0]);
				int point2Y = Integer.parseInt(point2[1]);
				int point2Z = Integer.parseInt(point2[2]);
				// Portals saved before their world was stored have none and match in every world.
				String world = base.getString("portals." + portal + ".world");
				
				if( (world == null || world.equals(loc.getWorld().getName()))
						&& Math.max(point1X, point2X) >= locationX
						&& Math.min(point1X, point2X) <= locationX)
				{
					if( Math.max(point1Y, point2Y) >= locationY
							&& Math.min(point1Y, point2Y) <= locationY)
					{
						if( Math.max(point1Z, point2Z) >= locationZ
								&& Math.min(point1Z, point2Z) <= locationZ)
						{
							name = portal;
						}
					}
				}
			}
		}
		
		return name;
	}
	
	public int getWandID()
	{
		return cfg.getInt("wand-id");
	}
	
	public void addPortal(String name, String command, Location point1, Location point2)
	{
		base.set("portals." + name + ".command", command);
		ArrayList<String> points = new ArrayList<String>();
		points.add(point1.getBlockX() + "," + point1.getBlockY() + "," + point1.getBlockZ());
		points.add(point2.getBlockX() + "," + point2.getBlockY() + "," + point2.getBlockZ());
		base.set("portals." + name + ".points", points);
		// The world comes from the first corner only, and an existing portal of the same name is
		// overwritten.
		base.set("portals." + name + ".world", point1.getWorld().getName());
		
		try {base.save(fbase);} catch (IOException e) {e.printStackTrace();}
	}
	
	public void removePortal(String name)
	{
		// Setting the section to null deletes its command, points and world together.
		base.set("portals." + name, null);
		try {base.save(fbase);} catch (IOException e) {e.printStackTrace();}
	}
}
