/*
 * Handles /portal with the subcommands wand, create, remove and change; each checks its own
 * permission, then its argument count, and answers a wrong count with its usage line. Portal
 * commands arrive as a single argument with underscores for spaces. They are stored that way and
 * shown with spaces and a leading slash. create takes the corners picked through PlayerInteract,
 * and every change goes through the shared BaseManager in PortalCommands.base.
 */
package me.QuaroLio.collectivePlugins.Plugins.PortalCommands;

import me.QuaroLio.collectivePlugins.Item;
import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PortalCommand implements CommandExecutor
{
	Main plugin = Main.instance;
	
	/**
	 * Copied from PortalCommands.name when this object is built and used as the tag in messages;
	 * the handlers below shadow it with a local portal name and reach it as this.name.
	 */
	private String name = PortalCommands.name;
	
	public PortalCommand()
	{
		plugin.getCommand("portal").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		// With no arguments any sender gets the help lines; a non-player with arguments gets the
		// noplayer error.
		if(args.length == 0 || !(sender instanceof Player)) {if(args.length == 0) help(sender); else Messages.error(name, sender, "noplayer");return true;}
		else
		{
			Player p = (Player)sender;
			
			if(args[0].equalsIgnoreCase("wand"))
			{
				getWand(p, args);
			}
			else if(args[0].equalsIgnoreCase("remove"))
			{
				removePortal(p, args);
			}
			else if(args[0].equalsIgnoreCase("create"))
			{
				createPortal(p, args);
			}
			else if(args[0].equalsIgnoreCase("change"))
			{
				changeCommand(p, args);
			}
			else
			{
				help(p);
			}
			
			return true;
		}
	}
	
	private boolean changeCommand(Player p, String[] args)
	{
		if(!p.hasPermission(PortalCommands.portalChangePermissions)) {Messages.error(name, p, "perm"); return true;}
		
		// Usage text indices: po.help.1 wand, 2 create, 3 remove, 4 change.
		if(args.length != 3) {Messages.error(name, p, "po.help.4"); return true;}
		
		String name = args[1];
		String command = args[2];
		
		if(!PortalCommands.base.containsPortalName(name)) {Messages.error(this.name, p, "po.notexcist", name); return true;}
		
		PortalCommands.base.changeCommand(name, command);
		Messages.success(this.name, p, "po.commandsaved", "/" + command.replace("_", " "), name);
		
		return true;
	}
	
	private boolean help(CommandSender p)
	{
		for(int i = 1; i <= 4; i++) {Messages.info(name, p, "po.help." + i);}
		
		return true;
	}
	
	@SuppressWarnings("deprecation")
	private boolean getWand(Player p, String[] args)
	{
		if(!p.hasPermission(PortalCommands.wandGivePermissions)) {Messages.error(name, p, "perm");return true;}
		if(args.length != 1) {Messages.error(name, p, "po.help.1"); return true;}
		
		int wandID = PortalCommands.base.getWandID();
		
		// Material.getMaterial takes the numeric id from config.yml, and the item gets a gold
		// display name.
		Item wand = new Item(Material.getMaterial(wandID), 1);
		wand.setName(ChatColor.GOLD + "PortalCommands Wand");
		
		p.getInventory().addItem(wand.getItem());
		
		return true;
	}
	
	private boolean removePortal(Player p, String[] args)
	{
		if(!p.hasPermission(PortalCommands.portalRemovePermissions)) {Messages.error(name, p, "perm"); return true;}
		if(args.length != 2) {Messages.error(name, p, "po.help.3"); return true;}
		
		String name = args[1];
		
		if(!PortalCommands.base.containsPortalName(name)) {Messages.error(this.name, p, "po.notexcist", name); return true;}
		
		PortalCommands.base.removePortal(name);
		Messages.success(this.name, p, "po.removed", name);
		
		return true;
	}
	
	private boolean createPortal(Player p, String[] args)
	{
		if(!p.hasPermission(PortalCommands.portalCreatePermissions)) {Messages.error(name, p, "perm"); return true;}
		if(args.length != 3) {Messages.error(name, p, "po.help.2"); return true;}
		
		String name = args[1];
		String command = args[2];
		
		if(PortalCommands.base.containsPortalName(name)) {Messages.error(this.name, p, "po.excist", name); return true;}

		Location point1;
		Location point2;
		
		// Both corners must have been picked; they are removed after saving, so each selection
		// makes one portal.
		if(PortalCommands.interactEvent.point1.containsKey(p) && PortalCommands.interactEvent.point2.containsKey(p))
		{
			point1 = PortalCommands.interactEvent.point1.get(p);
			point2 = PortalCommands.interactEvent.point2.get(p);
			
			// The success message goes out before addPortal writes the file.
			Messages.success(this.name, p, "po.created", name, "/" + command.replace("_", " "));
			
			PortalCommands.base.addPortal(name, command, point1, point2);
			
			PortalCommands.interactEvent.point1.remove(p);
			PortalCommands.interactEvent.point2.remove(p);
		}
		else {Messages.error(this.name, p, "po.select"); return true;}
		
		return true;
	}
}
