/*
 * Starts and stops the portal module. enable builds the shared BaseManager first, because the move
 * listener, the wand listener and the /portal handler all read it through the static base field.
 * The two listeners register themselves in their constructors. The static fields are the module's
 * shared state, read directly by the other classes. disable unregisters the command and both
 * listeners but leaves the statics in place.
 */
package me.QuaroLio.collectivePlugins.Plugins.PortalCommands;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;
import me.QuaroLio.collectivePlugins.Utils;

import org.bukkit.event.HandlerList;

public class PortalCommands implements CollectivePlugin
{
	/**
	 * Permission nodes checked by the listeners and the /portal subcommands.
	 */
	public static String wandUsePermissions = "portalcommands.wand.use";
	public static String wandGivePermissions  = "portalcommands.wand.give";
	
	public static String portalCreatePermissions = "portalcommands.portal.create";
	public static String portalUsePermissions = "portalcommands.portal.use";
	public static String portalRemovePermissions = "portalcommands.portal.remove";
	public static String portalChangePermissions = "portalcommands.portal.changecommand";
	
	public static PortalCommand command;
	public static PlayerMove moveEvent;
	public static PlayerInteract interactEvent;
	public static BaseManager base;
	
	static String name = "PortalCommands";
	
	public void enable()
	{
		base = new BaseManager();
		
		moveEvent = new PlayerMove();
		interactEvent = new PlayerInteract();
		command = new PortalCommand();
		
		Messages.success(name, "loaded");
	}
	
	public void disable()
	{
		Utils.unRegisterBukkitCommand("portal");
		HandlerList.unregisterAll(interactEvent);
		HandlerList.unregisterAll(moveEvent);
		
		Messages.success(name, "unloaded");
	}
	
	public String name()
	{
		return name;
	}
}
