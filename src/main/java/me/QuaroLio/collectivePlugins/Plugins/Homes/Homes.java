/*
 * Lets players save named locations, list them in a chest menu and teleport to them, storing each
 * under homes.<player UUID>.<name> in a YAML file as x, y, z, world name, yaw and pitch. enable
 * binds the three commands to onCommand and registers the click and interact listeners, and
 * disable undoes both. Commands and menu clicks both look homes up through hasHome and getHome.
 * These read the same in-memory configuration that setHome and removeHome change, and each write
 * is saved to disk straight away. The menu is recognised only by its colour-stripped title, HOMES.
 */
package me.QuaroLio.collectivePlugins.Plugins.Homes;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import me.QuaroLio.collectivePlugins.Item;
import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;
import me.QuaroLio.collectivePlugins.Utils;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;

@SuppressWarnings("deprecation")
public class Homes implements Listener, CommandExecutor, CollectivePlugin {
	private Main plugin = Main.instance;
	private File file = new File(Main.instance.getDataFolder() + "/Homes", "config.yml");
	/**
	 * Loaded once when the object is built; every read and write afterwards goes through this
	 * object, and the file changes only in saveConfig.
	 */
	private FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	private String name = "Homes";
	private Listener listener;
	
	@Override
	public void enable() {
		plugin.getCommand("sethome").setExecutor(this);
		plugin.getCommand("home").setExecutor(this);
		plugin.getCommand("delhome").setExecutor(this);
		// check writes the default only when the key is absent, so an edited value in the file
		// survives each enable.
		check("item", 347); // Item ID that opens the home menu.
		this.listener = this;
		Bukkit.getPluginManager().registerEvents(listener, plugin);
		Messages.success(name, "loaded");
	}
	
	@Override
	public void disable() {
		Utils.unRegisterBukkitCommand("sethome");
		Utils.unRegisterBukkitCommand("home");
		Utils.unRegisterBukkitCommand("delhome");
		HandlerList.unregisterAll(listener);
		Messages.success(name, "unloaded");
	}
	
	@Override
	public String name() {
		return this.name;
	}
	
	private FileConfiguration getConfig() {
		return cfg;
	}
	
	private void saveConfig() {
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void check(String path, Object value) {
		if(!getConfig().contains(path)) {
			getConfig().set(path, value);
			saveConfig();
		}
	}
	
	/**
	 * Console senders are ignored. The method always returns true, so Bukkit never prints a usage
	 * message, and a wrong argument count simply does nothing. The homes.sethome permission covers
	 * both sethome and delhome.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args) {
		if(!(sender instanceof Player)) {
			return true;
		}
		
		Player p = (Player) sender;
		if(p.hasPermission("homes.sethome")) {
			
			if(cmd.getName().equalsIgnoreCase("sethome")) {
				// Names containing the path separator are refused: "a.b" would otherwise be
				// written as the nested path homes.<uuid>.a.b.x.
				if(args.length == 1 && isValidHomeName(args[0])) {
					String name = args[0];
					setHome(p, name);
					Messages.success(this.name, p, "ho.set");
				}
				
			} else if(cmd.getName().equalsIgnoreCase("delhome")) {
				if(args.length == 1) {
					String name = args[0];
					
					if(hasHome(p, name)) {
						removeHome(p, name);
						Messages.success(this.name, p, "ho.removed");
					}else {
						Messages.error(this.name, p, "ho.nohome", name);
					}
				}
			}
		}
		// A separate if rather than else-if, because the home permission is checked apart from
		// homes.sethome.
		if(p.hasPermission("homes.home") && cmd.getName().equalsIgnoreCase("home")) {
			
			if(args.length == 0) {
				openGui(p);
				
			} else {
				
				String name = args[0];
				if(hasHome(p, name)) {
					// Not null here, since hasHome confirmed the section; the world is null when
					// no loaded world has the stored name.
					Location loc = getHome(p, name);
					// As in the menu, a home whose world is not loaded gives no teleport.
					if(loc.getWorld() != null) p.teleport(loc);
				}else {
					Messages.error(this.name, p, "ho.nohome", name);
				}
			}
		}
		return true;
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		
		if(!(e.getWhoClicked() instanceof Player)) {
			return;
		}
		
		Player p = (Player) e.getWhoClicked();
		
		// Every click in this menu is cancelled, so the books can't be taken out.
		if(ChatColor.stripColor(e.getInventory().getTitle()).equals("HOMES")) {
			e.setCancelled(true);
			
			// Clicks on empty slots end here, leaving the menu open.
			if(e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR) {
				return;
			}
			
			// The book's display name, once its colour is stripped, is the home name, because
			// openGui names each book ChatColor.GOLD plus the name.
			String name = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName());
			
			if(hasHome(p, name)) {
				Location loc = getHome(p, name);
				if(loc != null && loc.getWorld() != null) p.teleport(loc);
			}
			// The menu closes even when the clicked name matches no home.
			p.closeInventory();
		}
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		
		if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			int id = p.getItemInHand().getTypeId();
			
			// Compares numeric item IDs; by default it opens on item 347.
			if(id == getConfig().getInt("item")) {
				openGui(p);
			}
		}
	}
	
	private void openGui(Player p) {
		HashMap<String, Location> homes = getHomes(p);
		// The size is rounded to a whole row count with one row to spare. For example, 0 homes
		// gives 9, and 9 or 10 homes give 18 (10/9=1, 1*9=9, 9+9=18). It is capped at 54 slots, so
		// the loop below stops filling at 54 books.
		int size = homes.size();
		size = size / 9;
		size = size * 9;
		size = size + 9;
		size = Math.min(size, 54);
		Inventory inv = Bukkit.createInventory(p, size, ChatColor.GOLD + "HOMES");
		p.openInventory(inv);
		int c = 0;
		
		// HashMap iteration gives the books no fixed order.
		for(String name : homes.keySet()) {
			if(c >= size) {
				break;
			}
			Location loc = homes.get(name);
			if(loc != null) {
				Item i = new Item(Material.BOOK, 1);
				i.setName(ChatColor.GOLD + name);
				i.addLore("§6X: §7" + loc.getBlockX());
				i.addLore("§6Y: §7" + loc.getBlockY());
				i.addLore("§6Z: §7" + loc.getBlockZ());
	
				if(loc.getWorld() != null) {
					i.addLore("§6World: §7" + loc.getWorld().getName());
				}else {
					// For a world that is not loaded, the stored world name is shown instead.
					i.addLore("§6World: §7" + getWorldName(p, name));
				}
				inv.setItem(c, i.getItem());
				c++;
			}
		}
		p.updateInventory();
	}
	
	private String getWorldName(Player p, String name) {
		if(getConfig().contains("homes." + p.getUniqueId().toString() + "." + name + ".w")) {
			return getConfig().getString("homes." + p.getUniqueId().toString() + "." + name + ".w");
		}
		return "";
	}
	
	private HashMap<String, Location> getHomes(Player p) {
		HashMap<String, Location> homes = new HashMap<>();
		if(!getConfig().contains("homes." + p.getUniqueId().toString())) {
			return homes;
		}
		// getKeys(false) yields only the direct children, which are the home names.
		for(String s : getConfig().getConfigurationSection("homes." + p.getUniqueId().toString()).getKeys(false)) {
			homes.put(s, getHome(p, s));
		}
		
		return homes;
	}
	
	private boolean isValidHomeName(String name) {
		return name != null && !name.isEmpty() && name.indexOf(getConfig().options().pathSeparator()) < 0;
	}
	
	private boolean hasHome(Player p, String name) {
		if(!isValidHomeName(name)) {
			return false;
		}
		// A home counts only if its path is a section, as setHome writes it.
		return getConfig().isConfigurationSection("homes." + p.getUniqueId().toString() + "." + name);
	}
	
	private void setHome(Player p, String name) {
		Location loc = p.getLocation();
		getConfig().set("homes." + p.getUniqueId().toString() + "." + name + ".x", loc.getX());
		getConfig().set("homes." + p.getUniqueId().toString() + "." + name + ".y", loc.getY());
		getConfig().set("homes." + p.getUniqueId().toString() + "." + name + ".z", loc.getZ());
		// The world is stored by name and resolved again in getHome.
		getConfig().set("homes." + p.getUniqueId().toString() + "." + name + ".w", loc.getWorld().getName());
		getConfig().set("homes." + p.getUniqueId().toString() + "." + name + ".yaw", loc.getYaw());
		getConfig().set("homes." + p.getUniqueId().toString() + "." + name + ".pitch", loc.getPitch());
		saveConfig();
	}
	
	private void removeHome(Player p, String name) {
		// Setting the home's path to null drops its whole section, all six values at once.
		getConfig().set("homes." + p.getUniqueId().toString() + "." + name, null);
		saveConfig();
	}
	
	private Location getHome(Player p, String name) {
		if(!getConfig().contains("homes." + p.getUniqueId().toString() + "." + name)) {
			return null;
		}
		ConfigurationSection sec = getConfig().getConfigurationSection("homes." + p.getUniqueId().toString() + "." + name);
		double x = sec.getDouble("x");
		double y = sec.getDouble("y");
		double z = sec.getDouble("z");
		// Bukkit.getWorld gives null when no loaded world has this name, which both teleport paths
		// check.
		World w = Bukkit.getWorld(sec.getString("w"));
		// Yaw and pitch are read back as doubles and narrowed to the floats Location takes.
		float yaw = (float) sec.getDouble("yaw");
		float pitch = (float) sec.getDouble("pitch");
		return new Location(w, x, y, z, yaw, pitch);
	}
}
