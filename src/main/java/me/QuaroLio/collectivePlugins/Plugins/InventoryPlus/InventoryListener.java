/*
 * Handles the 54-slot inventory titled "Inventory+". Clicks in rows past the player's purchased
 * count are cancelled. Clicking the emerald there buys the next row through InventoryManager, and
 * the listener then reveals that row and moves the emerald down one row. Closing the inventory
 * saves its contents through InventoryManager.
 */
package me.QuaroLio.collectivePlugins.Plugins.InventoryPlus;

import me.QuaroLio.collectivePlugins.Item;
import me.QuaroLio.collectivePlugins.Language.Messages;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryListener implements Listener {
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onClick(InventoryClickEvent e) {
		if (e.getWhoClicked() instanceof Player) {
			Player p = (Player) e.getWhoClicked();
			Inventory inv = e.getInventory();
			// Raw slots below the top inventory's size belong to the top view, so clicks in the
			// player's own inventory are ignored.
			if (e.getRawSlot() < e.getInventory().getSize()) {
				if (inv.getName().equals("Inventory+")) {
					int r = getRow(e.getSlot());
					// Rows are 1-based and getRows starts at 0, so with no purchases every row is
					// locked.
					if (r > InventoryManager.getRows(p)) {
						e.setCancelled(true);
						if (e.getCurrentItem() != null) {
							if (e.getCurrentItem().getType() == Material.EMERALD) {
								if (InventoryManager.buy(p)) {
									int rows = InventoryManager.getRows(p);
									// After buying the second row, rows is 2, so slots 9 to 17 are
									// cleared and the emerald moves to 26; at six rows max is 53,
									// and 62 is past the end, so no emerald is placed.
									int max = rows * 9 - 1;
									int min = max - 8;
									for (int i = min; i <= max; i++) {
										inv.setItem(i, new ItemStack(Material.AIR));
									}
									if (max + 9 < inv.getSize()) {
										Item buy = new Item(Material.EMERALD, 1);
										buy.setName(Messages.msg(p, "in.buy"));
										buy.setLore(Messages.msg(p, "in.price", InventoryPlus.getConfig().getDouble("price"),
												InventoryPlus.economy.currencyNamePlural()));
										inv.setItem(max + 9, buy.getItem());
									}
									p.updateInventory();
								}
							}
						}
					}
				}
			}
		}
		
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onClose(InventoryCloseEvent e) {
		Player p = (Player) e.getPlayer();
		if (p.getOpenInventory().getTopInventory().getName().equals("Inventory+")) {
			InventoryManager.saveInventory(p.getOpenInventory().getTopInventory(), p);
		}
	}
	
	private static int getRow(int slot) {
		// Rounds the slot up to the next multiple of nine: slot 0 gives 9 and row 1, slot 8 gives
		// 9 and row 1, slot 9 gives 18 and row 2.
		int i = slot + (9 - ((slot) % 9));
		return i/9;
	}
}
