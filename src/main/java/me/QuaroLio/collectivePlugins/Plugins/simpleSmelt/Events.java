package me.QuaroLio.collectivePlugins.Plugins.simpleSmelt;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Iron and gold ore broken by a player drop the ingot instead of the ore.
 */
public class Events implements Listener {

	/**
	 * Runs last and skips cancelled breaks, so other modules can still stop the break.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onBreak(BlockBreakEvent e) {
		// Creative players get no drops at all.
		if (e.getPlayer().getGameMode() == GameMode.CREATIVE) {
			return;
		}
		Block b = e.getBlock();
		Material ingot = null;
		if (b.getType() == Material.IRON_ORE) {
			ingot = Material.IRON_INGOT;
		} else if (b.getType() == Material.GOLD_ORE) {
			ingot = Material.GOLD_INGOT;
		}
		if (ingot == null) {
			return;
		}
		// The block is broken here, so the server does not drop the ore itself.
		e.setCancelled(true);
		b.setType(Material.AIR);
		b.getWorld().dropItemNaturally(b.getLocation(), new ItemStack(ingot, 1));
	}
}
