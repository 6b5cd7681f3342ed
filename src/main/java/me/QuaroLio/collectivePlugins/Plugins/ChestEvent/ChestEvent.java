/*
 * Runs a timed chest hunt: players with the chest permission register chest positions and contents
 * in data.yml, and when the configured clock time arrives or /event start is used, a share of
 * those positions is filled with chests that players must empty before the timer runs out. enable
 * loads both YAML files, hands data to DataManager, and starts a poll that schedules the
 * per-minute time check; startEvent places chests and starts a per-second task that removes
 * emptied chests and ends the event. The chests list and the event flag are shared by the command
 * handler, the inventory listeners and these tasks, and disable cancels the tasks and clears any
 * placed chests. Stored chests are numbered from 1 with no gaps, which startEvent and openMenu
 * rely on when they count ids, so every removal is followed by DataManager.resetChests.
 */
package me.QuaroLio.collectivePlugins.Plugins.ChestEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import me.QuaroLio.collectivePlugins.Item;
import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;
import me.QuaroLio.collectivePlugins.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class ChestEvent implements Listener, CommandExecutor, CollectivePlugin{
	
	/**
	 * Read when the class is loaded, so Main.instance must already be set; the two File fields
	 * below depend on it too.
	 */
	private static Main plugin = Main.instance;
	private String name = "ChestEvent";
	/**
	 * Locations of chests placed by the running event; emptied chests are taken out by the timer
	 * task and by onClose.
	 */
	private ArrayList<Location> chests = new ArrayList<Location>();
	/**
	 * True while an event runs; /event stop only clears it, and the timer task does the actual
	 * shutdown.
	 */
	private boolean event = false;
	/**
	 * Shared with DataManager, which reads and writes chest entries through this same object.
	 */
	public static FileConfiguration data;
	public static FileConfiguration cfg;
	public static File file = new File(plugin.getDataFolder()+"/ChestEvent", "data.yml");
	public static File cfile = new File(plugin.getDataFolder()+"/ChestEvent", "config.yml");
	private Listener listener;
	/**
	 * The time poll, the time check and the event timers, cancelled on disable.
	 */
	private ArrayList<BukkitTask> tasks = new ArrayList<BukkitTask>();

	@Override
	public void enable() {
		cfg = YamlConfiguration.loadConfiguration(cfile);
		data = YamlConfiguration.loadConfiguration(file);
		// DataManager keeps its own static reference, so it must be refreshed whenever data is
		// loaded again.
		DataManager.data = data;
		listener = this;
		Bukkit.getPluginManager().registerEvents(listener, plugin);
		plugin.getCommand("event").setExecutor(this);
		loadConfig();
		// wait until the start of a minute before scheduling the per-minute time check
		tasks.add(new BukkitRunnable(){
			public void run(){
				Date d = new Date();
				// Polled every 10 ticks, half a second at the normal 20 ticks per second, so the
				// poll lands inside second 1 and the minute check is then started once, close to a
				// minute boundary.
				if(d.getSeconds() == 1){
					timeCheck();
					cancel();
				}
			}
			
		}.runTaskTimer(plugin, 10, 10));
		Messages.success(name, "loaded");
	}
	private FileConfiguration getConfig(){
		return cfg;
	}

	@Override
	public void disable() {
		for(BukkitTask task : tasks){
			task.cancel();
		}
		tasks.clear();
		event = false;
		// Placed chests are emptied and removed so no event chest stays in the world after unload.
		for(Location loc : chests){
			removeChest(loc);
		}
		chests.clear();
		Utils.unRegisterBukkitCommand("event");
		HandlerList.unregisterAll(listener);
		Messages.success(name, "unloaded");
	}

	@Override
	public String name() {
		return name;
	}
	
	@SuppressWarnings("deprecation")
	private void removeChest(Location loc){
		if(loc.getBlock() != null && loc.getBlock().getState() instanceof Chest){
			((Chest)(loc.getBlock().getState())).getBlockInventory().clear();
		}
		loc.getBlock().setType(Material.AIR);
		loc.getWorld().playEffect(loc, Effect.SMOKE, 5);
	}
	
	private void loadConfig(){
		checkConfig("time", "18:00");
		checkConfig("event-length", 600);
		checkConfig("percentage", 75);
	}
	
	/**
	 * Writes the default only when the key is missing, but saves both files on every call.
	 */
	private void checkConfig(String path, Object value){
		if(!getConfig().contains(path)){
			getConfig().set(path, value);
		}
		save();
	}
	/**
	 * A block that is no longer a chest counts as not empty, so an already removed chest is not
	 * removed again.
	 */
	private boolean isEmpty(Location loc){
		if(loc.getBlock().getState() instanceof Chest){
			Chest c = (Chest) loc.getBlock().getState();
			Inventory inv = c.getBlockInventory();
			for(ItemStack item : inv.getContents()){
				if(item != null){
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	@SuppressWarnings("deprecation")
	private void startEvent(){
		event = true;
		// Ends as the first unused id, e.g. stored ids 1 to 4 give max 5; this assumes the ids
		// have no gaps.
		int max = 1;
		while(data.contains("chests."+max)){
			max++;
		}
		int percent = getConfig().getInt("percentage");
		// With ids 1 to 4, max 5 and 75 percent give (int) 3.75 = 3.
		int amount = (int) (max / 100f * percent);
		if(amount <= 0 && max > 0) amount = 1;
		Random r = new Random();
		
		// The loop runs while amount is 0 or more, so amount 3 allows up to four chests; a draw is
		// from 0 to max-1, and id 0 or any id with no location still uses one count without
		// placing anything, while a draw that repeats an already placed location is retried
		// without counting.
		while(amount >= 0){
			int random = r.nextInt(max);
			boolean same = false;
			Location loc = getChest(random+"");
			for(Location loc2 : chests){
				if(isSame(loc, loc2)){
					same = true;
				}
			}
			if(!same){
				if(loc != null){
					loc.getBlock().setType(Material.CHEST);
					chests.add(loc);
					Chest c = (Chest) loc.getBlock().getState();
					// The stored contents are loaded by the same random id that gave the location.
					c.getBlockInventory().setContents(DataManager.loadInventory(random));
				}
				amount--;
			}
		}
		// The count announced is the number of chests placed.
		for(Player p : Bukkit.getOnlinePlayers()){
			Messages.info(name, p, "ch.start");
			Messages.info(name, p, "ch.find", chests.size());
		}
		
		tasks.add(new BukkitRunnable(){
			
			// Seconds left, since run is scheduled every 20 ticks.
			int timer = getConfig().getInt("event-length");
			
			public void run(){
				timer--;
				// a stopped event ends after a short countdown
				if(!event){
					// After a stop, timer becomes 5 and counts down through the following runs to
					// 0, about five seconds.
					timer = 5;
					event = true;
				}
				event = true;
				// Removals are collected first and applied after the loop, since removing from
				// chests while iterating it would throw ConcurrentModificationException.
				ArrayList<Location> list = new ArrayList<Location>();
				for(Location loc : chests){
					if(isEmpty(loc)){
						removeChest(loc);
						list.add(loc);
					}
				}
				for(Location loc : list){
					chests.remove(loc);
				}
				// Ends when time is up or every chest has been emptied; only the second case
				// announces that all were found.
				if(timer == 0 || chests.isEmpty()){
					if(chests.isEmpty()){
						for(Player p : Bukkit.getOnlinePlayers()){
							Messages.info(name, p, "ch.all_found");
						}
					}
					for(Location loc : chests) {
						removeChest(loc);
					}
					chests.clear();
					event = false;
					for(Player p : Bukkit.getOnlinePlayers()){
						Messages.info(name, p, "ch.end");
					}
					cancel();
				}
				
			}
			
		}.runTaskTimer(plugin, 20, 20));
	}
	/**
	 * Every 1200 ticks, one minute at 20 ticks per second, compares the hour and minute with
	 * config time, parsed as "HH:MM" on each run so a reload takes effect; nothing happens while
	 * an event runs.
	 */
	private void timeCheck(){
		tasks.add(new BukkitRunnable(){
			
			@SuppressWarnings("deprecation")
			public void run(){
				Date d = new Date();
				if(!event){
					String c = getConfig().getString("time");
					int hours = Integer.parseInt(c.split(":")[0]);
					int minutes = Integer.parseInt(c.split(":")[1]);
					if(d.getHours() == hours && d.getMinutes() == minutes){
						startEvent();
					}
				}
			}
			
		}.runTaskTimer(plugin, 1200, 1200));
	}
	
	/**
	 * Writes both files on every call, so a change to either cfg or data also persists the other.
	 */
	public static void save(){
		try {
			cfg.save(cfile);
			data.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns null when the entry has no world key; coordinates are whole block positions, and the
	 * world is null if no loaded world has the stored name.
	 */
	public static Location getChest(String id){
		if(!data.contains("chests."+id+".loc.w")){
			return null;
		}
		int x = data.getInt("chests."+id+".loc.x");
		int y = data.getInt("chests."+id+".loc.y");
		int z = data.getInt("chests."+id+".loc.z");
		World w = Bukkit.getWorld(data.getString("chests."+id+".loc.w"));
		return new Location(w, x, y, z);
	}
	/**
	 * Matches block coordinates and the worlds' UID objects; a null on either side is never a
	 * match.
	 */
	private boolean isSame(Location loc1, Location loc2){
		if(loc1 == null || loc2 == null) return false;
		if(loc1.getBlockX() == loc2.getBlockX() && loc1.getBlockY() == loc2.getBlockY() && loc1.getBlockZ() == loc2.getBlockZ() && loc1.getWorld().getUID() == loc2.getWorld().getUID()){
			return true;
		}
		return false;
	}
	
	/**
	 * The join spawn lives at the top level of data.yml, apart from the chests section; null until
	 * /event setspawn has run.
	 */
	private Location getLocation(){
		if(!data.contains("x")){
			return null;
		}
		double x = data.getDouble("x");
		double y = data.getDouble("y");
		double z = data.getDouble("z");
		World w = Bukkit.getWorld(data.getString("w"));
		// The cast to long drops the fractional part of yaw and pitch.
		long yaw = (long) data.getDouble("yaw");
		long pitch = (long) data.getDouble("pitch");
		return new Location(w, x, y, z, yaw, pitch);
	}
	private void setLocation(Location loc){
		data.set("x", loc.getX());
		data.set("y", loc.getY());
		data.set("z", loc.getZ());
		data.set("w", loc.getWorld().getName());
		data.set("yaw", loc.getYaw());
		data.set("pitch", loc.getPitch());
		save();
	}
	/**
	 * Linear scan of every stored chest entry; entries with no location never match.
	 */
	private boolean isChest(Location loc){
		if(data.contains("chests")){
			for(String s : data.getConfigurationSection("chests").getKeys(false)){
				if(isSame(getChest(s), loc)){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Returns 0 when nothing matches; stored ids start at 1, so 0 never names a real entry.
	 */
	private int getId(Location loc){
		if(data.contains("chests")){
			for(String s : data.getConfigurationSection("chests").getKeys(false)){
				if(isSame(getChest(s), loc)){
					return Integer.parseInt(s);
				}
			}
		}
		return 0;
	}
	
	/**
	 * Takes the lowest unused id from 1, stores the block's contents and its block coordinates,
	 * then saves.
	 */
	private void saveChest(Location loc){
		Block b = loc.getBlock();
		Chest c = (Chest) b.getState();
		int id = 1;
		while(data.contains("chests."+id)){
			id++;
		}
		DataManager.saveInventory(c.getBlockInventory(), id);
		data.set("chests."+id+".loc.x", loc.getBlockX());
		data.set("chests."+id+".loc.y", loc.getBlockY());
		data.set("chests."+id+".loc.z", loc.getBlockZ());
		data.set("chests."+id+".loc.w", loc.getWorld().getName());
		save();
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args) {
		if(!(sender instanceof Player)){
			return true;
		}
		Player p = (Player) sender;
		if(cmd.getName().equalsIgnoreCase("event")){
			if(args.length == 0){
				if(p.hasPermission("event.join")){
					if(event){
						// With no arguments, a player with event.join is sent to the spawn saved
						// by setspawn while an event runs.
						Location loc = getLocation();
						if(loc != null && loc.getWorld() != null){
							p.teleport(loc);
							loc.getWorld().playEffect(loc, Effect.MOBSPAWNER_FLAMES, 3);
						}else{
							Messages.error(name, p, "ch.loc");
						}
					}else{
						Messages.error(name, p, "ch.noevent");
					}
				}
				return true;
			}
			if(args[0].equalsIgnoreCase("setspawn")){
				if(p.hasPermission("event.setspawn")){
					setLocation(p.getLocation());
					Messages.success(name, p, "ch.spawnset");
				}
			}
			if(args[0].equalsIgnoreCase("addchest")){
				if(p.hasPermission("event.chest")){
					Set<Material> materials = new HashSet<Material>();
					materials.add(Material.AIR);
					// Finds the block looked at within 10 blocks, seeing through air only.
					Block b = p.getTargetBlock(materials, 10);
					if(b.getType() == Material.CHEST){
						if(!isChest(b.getLocation())) {
							// Contents are saved before the chest is removed, so a registered
							// chest is absent from the world until an event places it.
							saveChest(b.getLocation());
							removeChest(b.getLocation());
							Messages.success(name, p, "ch.addedchest");
						}else{
							Messages.error(name, p, "ch.ischest");
						}
					}else{
						Messages.error(name, p, "ch.lookchest");
					}
				}
			}
			if(args[0].equalsIgnoreCase("removechest")){
				if(p.hasPermission("event.chest")){
					Set<Material> materials = new HashSet<Material>();
					materials.add(Material.AIR);
					Block b = p.getTargetBlock(materials, 10);
					if(b.getType() == Material.CHEST){
						if(isChest(b.getLocation())){
							int id = getId(b.getLocation());
							data.set("chests."+id, null);
							removeChest(b.getLocation());
							save();
							// Renumbering keeps ids without gaps after this deletion.
							DataManager.resetChests();
							Messages.success(name, p, "ch.removed");
						}else{
							Messages.error(name, p, "ch.isnotchest");
						}
					}else{
						Messages.error(name, p, "ch.lookchest");
					}
				}
			}
			if(args[0].equalsIgnoreCase("edit")){
				if(p.hasPermission("event.edit")){
					if(!event){
						openMenu(p);
					}else{
						Messages.error(name, p, "ch.noedit");
					}
					
				}
			}
			if(args[0].equalsIgnoreCase("start")){
				if(p.hasPermission("event.start")){
					if(!event){
						startEvent();
						Messages.success(name, p, "ch.started");
					}else{
						Messages.error(name, p, "ch.isrunning");
					}
				}
			}
			if(args[0].equalsIgnoreCase("reload")){
				if(p.hasPermission("event.reload")){
					try {
						// Only config.yml is reloaded; data.yml stays as held in memory.
						cfg.load(cfile);
						Messages.success(name, p, "ch.reloaded");
					} catch (IOException | InvalidConfigurationException e) {
						e.printStackTrace();
						Messages.error(name, p, "error", e.getMessage());
					}
				}
			}
			if(args[0].equalsIgnoreCase("stop")){
				if(p.hasPermission("event.stop")){
					if(event){
						// Only clears the flag; the timer task sees it on its next run and winds
						// the event down.
						event = false;
						Messages.success(name, p, "ch.stopped");
					}else{
						Messages.error(name, p, "ch.noevent");
					}
				}
			}
		}
		return true;
	}
	
	@EventHandler
	public void onClose(InventoryCloseEvent e){
		Inventory inv = e.getInventory();
		InventoryHolder holder = inv.getHolder();
		// A real chest at a registered location that has been emptied is removed as soon as its
		// viewer closes it.
		if(holder != null && holder instanceof Chest){
			Chest chest = (Chest) holder;
			Block block = chest.getBlock();
			if(isChest(block.getLocation()) && isEmpty(block.getLocation())){
				removeChest(block.getLocation());
				chests.remove(block.getLocation());
			}
		}else if(inv.getSize() == 36 && inv.getName().contains("Eventchest id=")){
			// the first row is the toolbar; only slots 9+ are the chest contents
			Inventory in = Bukkit.createInventory(null, 27);
			// The id is the text after "=" in the title set by openChest, e.g. "Eventchest id=3"
			// gives 3.
			String id = inv.getName().split("=")[1];
			// Slot 9 becomes slot 0 of the 27-slot copy, so stored slot numbers match a real
			// chest's layout.
			for(int i = 9; i < inv.getSize(); i++){
				in.setItem(i-9, inv.getContents()[i]);
			}
			DataManager.saveInventory(in, Integer.parseInt(id));
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		if(event){
			// Delayed 10 ticks so the message arrives a moment after the join.
			Bukkit.getScheduler().runTaskLater(plugin, new Runnable(){
				public void run(){
					Messages.info(name, e.getPlayer(), "ch.join");
				}
			}, 10);
		}
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent e){
		if(!(e.getWhoClicked() instanceof Player)){
			return;
		}
		Player p = (Player) e.getWhoClicked();
		Inventory inv = e.getInventory();
		// Applies to the overview menu titled "Event" and to the 36-slot editors from openChest.
		if((inv.getSize() == 36 && inv.getName().contains("Eventchest id=")) || inv.getName().equals("Event")){
			if(e.getInventory() != p.getInventory()){
				// Clicks are blocked by default and allowed again below for editor slots from 9
				// up, which hold the chest contents.
				e.setCancelled(true);
			}
			if((inv.getSize() == 36 && inv.getName().contains("Eventchest id=")) && e.getSlot() >= 9){
				e.setCancelled(false);
			}
			ItemStack item = e.getCurrentItem();
			if(item == null){
				return;
			}
			// The lore written by openChest holds the coordinates read back here.
			if(item.getType() == Material.COMPASS && "Chest location".equals(item.getItemMeta().getDisplayName())){
				Location loc = getLocationFromLore(item);
				if(loc != null){
					p.teleport(loc);
				}
			}
			if(item.getType() == Material.REDSTONE || item.getType() == Material.WOOL){
				// The first press swaps slots 7 and 8 for a Yes and a No button; Yes deletes the
				// entry and renumbers, No restores the pane and the Remove button.
				if("§lRemove chest".equals(item.getItemMeta().getDisplayName())){
					Item yes = new Item(Material.WOOL, 1);
					Item no = new Item(Material.WOOL, 1);
					yes.setColor(5);
					no.setColor(14);
					yes.setName("§aYes");
					no.setName("§cNo");
					inv.setItem(7, yes.getItem());
					inv.setItem(8, no.getItem());
				}else if("§aYes".equals(item.getItemMeta().getDisplayName())){
					String id = inv.getName().split("=")[1];
					// Closing fires onClose, which saves this editor's contents under the id;
					// deleting afterwards removes that write too, so no content-only entry is
					// left.
					p.closeInventory();
					data.set("chests."+id, null);
					save();
					DataManager.resetChests();
					Messages.success(name, p, "ch.removed");
				}else if("§cNo".equals(item.getItemMeta().getDisplayName())){
					Item black = new Item(Material.STAINED_GLASS_PANE, 1);
					black.setColor(15);
					black.setName(" ");
					
					Item remove = new Item(Material.REDSTONE, 1);
					remove.setName("§lRemove chest");
					
					inv.setItem(7, black.getItem());
					inv.setItem(8, remove.getItem());
				}
			}
			
			if(item.getItemMeta() != null && item.getItemMeta().getDisplayName() != null && item.getItemMeta().getDisplayName().equals("§c§lBack")){
				openMenu(p);
			}
			
			
			if(item.getItemMeta() != null && item.getItemMeta().getDisplayName() != null && inv.getName().equals("Event")){
				// In the overview each chest icon's name carries its id, and clicking it opens
				// that chest's editor.
				if(item.getType() == Material.CHEST && item.getItemMeta().getDisplayName().contains("Eventchest id=")){
					String id = item.getItemMeta().getDisplayName().split("=")[1];
					openChest(p, id);
				}
			}
			
		}
	}
	private Location getLocationFromLore(ItemStack item){
		int x = Integer.parseInt(item.getItemMeta().getLore().get(2).split(":")[1].replace(" ", ""));
		int y = Integer.parseInt(item.getItemMeta().getLore().get(3).split(":")[1].replace(" ", ""));
		int z = Integer.parseInt(item.getItemMeta().getLore().get(4).split(":")[1].replace(" ", ""));
		World w = Bukkit.getWorld(item.getItemMeta().getLore().get(5).split(":")[1].replace(" ", ""));
		return new Location(w, x, y, z);
	}
	/**
	 * Rounds up to whole rows, always adding one, capped at 54. For example, max 5 gives 9 slots
	 * and max 10 gives 18.
	 */
	private int getSize(int max){
		int i = max / 9;
		return Math.min(54, 9 + (i*9));
	}
	/**
	 * Example: stored ids 1 to 4 give max 5, a 9-slot menu with chest icons in slots 0 to 3 and
	 * panes in 4 to 8.
	 */
	private void openMenu(Player p){
		int max = 1;
		while(data.contains("chests."+max)){
			max++;
		}
		Inventory inv = Bukkit.createInventory(p, getSize(max), "Event");
		p.openInventory(inv);
		Item black = new Item(Material.STAINED_GLASS_PANE, 1);
		black.setColor(15);
		black.setName(" ");
		for(int i = 1; i< max; i++){
			Item chest = new Item(Material.CHEST, 1);
			chest.setName("Eventchest id="+i);
			inv.addItem(chest.getItem());
		}
		// Starts right after the last chest icon, since addItem fills slots from 0.
		for(int i = max-1; i< inv.getSize(); i++){
			inv.setItem(i, black.getItem());
		}
	}
	/**
	 * Row one is a toolbar: Back at slot 0, the location compass at 4, Remove at 8 and panes
	 * between; stored contents fill slots from 9.
	 */
	public void openChest(Player p, String id){
		Inventory inv = Bukkit.createInventory(p, 36, "Eventchest id="+id);
		p.openInventory(inv);
		Item black = new Item(Material.STAINED_GLASS_PANE, 1);
		black.setColor(15);
		black.setName(" ");
		Location loc = getChest(id);
		
		Item back = new Item(Material.WOOL, 1);
		back.setColor(14);
		back.setName("§c§lBack");
		
		Item remove = new Item(Material.REDSTONE, 1);
		remove.setName("§lRemove chest");
		
		Item compass = new Item(Material.COMPASS, 1);
		compass.setName("Chest location");
		// The two first lore lines push the coordinates to indices 2 to 5, the positions
		// getLocationFromLore reads.
		compass.setLore("§7Click to teleport", " ");
		compass.addLore("§3X§e: " + loc.getBlockX());
		compass.addLore("§3Y§e: " + loc.getBlockY());
		compass.addLore("§3Z§e: " + loc.getBlockZ());
		compass.addLore("§3World§e: " + loc.getWorld().getName());
		
		inv.setItem(0, back.getItem());
		inv.setItem(1, black.getItem());
		inv.setItem(2, black.getItem());
		inv.setItem(3, black.getItem());
		inv.setItem(4, compass.getItem());
		inv.setItem(5, black.getItem());
		inv.setItem(6, black.getItem());
		inv.setItem(7, black.getItem());
		inv.setItem(8, remove.getItem());
		ItemStack[] content = DataManager.loadInventory(Integer.parseInt(id));
		// Stored slot i goes to inventory slot i+9; the loaded array ends at the highest stored
		// slot.
		for(int i = 9; i < content.length + 9; i++){
			inv.setItem(i, content[i-9]);
		}
	}
	
}
