package me.QuaroLio.collectivePlugins.Plugins.EnderDelay;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class EnderDelay implements Listener, CollectivePlugin {
	// A cooldown that prevents enderpearl spam in the configured worlds.
	// While on cooldown the enderpearl slot shows the configured item, its amount counting down the seconds left.
	// Once the delay has passed the slot is set back to the enderpearls.
	// Permission to bypass delay.
	private Main plugin = Main.instance;
	private Listener listener;
	private String name = "EnderDelay";
	private File file = new File(Main.instance.getDataFolder() + "/" + name, "config.yml");
	private FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	/**
	 * A player is in this map only while on cooldown; the value is the hotbar slot that held the
	 * pearls when the cooldown started.
	 */
	private HashMap<Player, Integer> cooldownSlots = new HashMap<>();
	/**
	 * The pearls held back during a player's cooldown, for a quit before it ends.
	 */
	private HashMap<Player, ItemStack> pearls = new HashMap<>();
	
	@Override
	public void enable() {
		this.listener = this;
		Bukkit.getPluginManager().registerEvents(listener, plugin);
		check("delay", 5); // Delay in seconds.
		check("item", 402); // Item ID.
		List<String> worlds = new ArrayList<>();
		worlds.add("lobby");
		worlds.add("test");
		check("worlds", worlds); // The worlds were this plugin is enabled.
		Messages.success(name, "loaded");
	}
	
	@Override
	public void disable() {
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
	
	@EventHandler
	public void onDrop(PlayerDropItemEvent e) {
		Player p = e.getPlayer();
		
		if(cooldownSlots.containsKey(p)) {
			int slot = cooldownSlots.get(p);
			
			// Dropping is blocked only while the cooldown slot is the one held, so other items can
			// still be dropped.
			if(p.getInventory().getHeldItemSlot() == slot) {
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		
		if(!(e.getWhoClicked() instanceof Player)) {
			return;
		}
		
		Player p = (Player) e.getWhoClicked();
		
		if(cooldownSlots.containsKey(p)) {
			// Clicks on the cooldown slot index, and number keys of that hotbar slot, are cancelled
			// so the countdown item can't be moved out or swapped.
			if(e.getSlot() == cooldownSlots.get(p) || e.getHotbarButton() == cooldownSlots.get(p)) {
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onThrow(ProjectileLaunchEvent e) {
		
		if(e.getEntityType() == EntityType.ENDER_PEARL) {
			
			if(!(((EnderPearl) e.getEntity()).getShooter() instanceof Player)) {
				return;
			}
			
			Player p = (Player) ((EnderPearl) e.getEntity()).getShooter();
			// Bypass.
			if(p.hasPermission("ed.bypass")) {
				// The throw is not cancelled for bypass players; the held stack just gains one and
				// the pearl still flies.
				p.getItemInHand().setType(Material.ENDER_PEARL);
				p.getItemInHand().setAmount(p.getItemInHand().getAmount()+1);
				p.updateInventory();
				return;
			}
			
			if(p.getItemInHand().getType() != Material.ENDER_PEARL) {
				return;
			}
			
			// Only listed worlds start a cooldown, compared ignoring case; elsewhere the throw is
			// left alone.
			if(!cooldownSlots.containsKey(p)) {
				String world = p.getWorld().getName();
				
				for(String s : getConfig().getStringList("worlds")) {
					
					if(s.equalsIgnoreCase(world)) {
						startDelay(p);
						return;
					}
				}

			}else {
				// On cooldown.
				e.setCancelled(true);
				// The cancelled throw gets one pearl added back to the held stack.
				p.getItemInHand().setType(Material.ENDER_PEARL);
				p.getItemInHand().setAmount(p.getItemInHand().getAmount()+1);
				p.updateInventory();
			}
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		
		// The pearls go back into their slot before the player leaves, so the server keeps them.
		if(cooldownSlots.containsKey(p)) {
			p.getInventory().setItem(cooldownSlots.remove(p), pearls.remove(p));
		}
	}
	
	private void startDelay(final Player p) {
		final int slot = p.getInventory().getHeldItemSlot();
		// This is the held stack itself, with one added, so the same pearls go back into the slot
		// when the cooldown ends.
		final ItemStack enderpearl = p.getInventory().getItemInHand();
		enderpearl.setType(Material.ENDER_PEARL);
		enderpearl.setAmount(enderpearl.getAmount()+1);
		this.cooldownSlots.put(p, slot);
		this.pearls.put(p, enderpearl);
		
		new BukkitRunnable() {
			// The delay is read once per cooldown. With delay 5 the slot shows 5, 4, 3, 2, 1 at
			// seconds 1 to 5, and the pearls return at second 6.
			int counter = getConfig().getInt("delay");
			
			public void run() {
				
				// The cooldown ends when the delay has passed, or at once after a quit, which put the
				// pearls back already.
				if(counter <= 0 || !cooldownSlots.containsKey(p)) {
					// Remove cooldown & set item back to enderpearl.
					p.getInventory().setItem(slot, enderpearl);
					p.updateInventory();
					cooldownSlots.remove(p);
					pearls.remove(p);
					this.cancel();
				}else {
					// The countdown item comes from the numeric "item" id, and its amount is the
					// seconds left.
					p.getInventory().setItem(slot, new ItemStack(Material.getMaterial(getConfig().getInt("item")), counter));
					p.updateInventory();
					counter--;
				}
			}
		}.runTaskTimer(plugin, 20, 20);
	}
	
	/**
	 * A default is written only when the path is missing, so values set by hand are never
	 * overwritten.
	 */
	private void check(String path, Object value) {
		
		if(!getConfig().contains(path)) {
			getConfig().set(path, value);
			saveConfig();
		}
	}
}
