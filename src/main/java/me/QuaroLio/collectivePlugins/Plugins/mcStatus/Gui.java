/*
 * Shows a nine-slot menu with one wool block per StatusChecker service, coloured and labelled by
 * its current status. Each slot first gets a loading placeholder and is replaced in enum order as
 * each status is read. Clicks in any nine-slot inventory whose title matches the configured
 * gui-title are cancelled so items cannot be taken. Right-clicking with the configured gui-item id
 * opens the menu for holders of mcs.gui.item.
 */
package me.QuaroLio.collectivePlugins.Plugins.mcStatus;

import me.QuaroLio.collectivePlugins.Integrations.Sounds;
import me.QuaroLio.collectivePlugins.Item;
import me.QuaroLio.collectivePlugins.Language.Messages;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Gui implements Listener {

	public static void open(Player p) {
		// Title comes from gui-title with & colour codes translated, and onClick builds it the
		// same way to recognize this menu.
		Inventory inv = Bukkit.createInventory(p, 9, ChatColor.translateAlternateColorCodes('&', mcStatus.getConfig().getString("gui-title")));
		p.openInventory(inv);
		Item white = new Item(Material.WOOL, 1);
		white.setName(ChatColor.GOLD + Messages.msg(p, "st.loading"));
		for(int i=0; i < StatusChecker.values().length; i++)
		{
			inv.setItem(i, white.getItem());
			p.updateInventory();
		}
		int i = 0;
		for(StatusChecker s : StatusChecker.values()) {
			Item item = new Item(Material.WOOL, 1);
			String service = s.getName();
			// A status other than the three checked keeps the default wool colour but still gets a
			// name and lore.
			StatusChecker.Status status = s.getStatus(false);
			if(status == StatusChecker.Status.ONLINE) {
				item.setColor(5);
			}
			if(status == StatusChecker.Status.OFFLINE) {
				item.setColor(14);
			}
			if(status == StatusChecker.Status.UNSTABLE) {
				item.setColor(4);
			}
			item.setName(status.getColor() + service);
			item.setLore(status.getColor() + ChatColor.BOLD + Messages.msg(p, status.getDescription()));
			inv.setItem(i, item.getItem());
			i++;
			p.updateInventory();
		}
		Sounds.sendSound(p, "ENTITY_PLAYER_LEVELUP");
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		// The menu is recognized by its title and size alone.
		if(e.getInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', mcStatus.getConfig().getString("gui-title"))) && e.getInventory().getSize() == 9) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if(!p.hasPermission("mcs.gui.item")) {
			return;
		}
		if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			ItemStack i = p.getItemInHand();
			// Compares the numeric item id with gui-item, which mcStatus defaults to 340.
			if (i.getTypeId() == mcStatus.getConfig().getInt("gui-item")) {
				open(p);
			}
		}
	}
}
