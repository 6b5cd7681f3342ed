/*
 * Removes one item from the hand of a player with the npb.use permission right after they consume
 * an item of type id 373. onDrink schedules the change for one tick later, after the consume event
 * has been handled. enable and disable register and unregister the listener.
 */
package me.QuaroLio.collectivePlugins.Plugins.NoPotionBottles;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;

public class NoPotionBottles implements Listener, CollectivePlugin{

	private Listener listener;
	private Main plugin = Main.instance;
	private String name = "NoPotionBottles";
	
	@Override
	public void enable() {
		listener = this;
		Bukkit.getPluginManager().registerEvents(listener, plugin);
		Messages.success(name, "loaded");
	}

	@Override
	public void disable() {
		HandlerList.unregisterAll(listener);
		Messages.success(name, "unloaded");
	}
	
	@Override
	public String name() {
		return name;
	}

	@EventHandler
	public void onDrink(PlayerItemConsumeEvent e){
		final Player p = e.getPlayer();
		if(!p.hasPermission("npb.use")){
			return;
		}
		final ItemStack i = e.getItem();
		if(i.getTypeId() == 373){
			Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
				@Override
				public void run() {
					// A stack of one is replaced with air; a larger stack is shrunk by one and put
					// back in the hand.
					if(i.getAmount() == 1){
						p.setItemInHand(new ItemStack(Material.AIR));
					}
					else{
						i.setAmount(i.getAmount() -1);
						p.setItemInHand(i);
					}
				}
			}, 1);
		}
	}
	
}
