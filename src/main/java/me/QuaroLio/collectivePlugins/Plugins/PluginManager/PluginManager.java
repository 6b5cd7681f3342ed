/*
 * Gives players holding pm.use a /pm command that enables, disables or reloads one server plugin
 * by name, or reloads every plugin but this one, through Bukkit's plugin manager. The private
 * enable and disable helpers return true only when the plugin exists and its state actually
 * changed, and onCommand turns that result into a success or error message.
 */
package me.QuaroLio.collectivePlugins.Plugins.PluginManager;

import java.util.ArrayList;
import java.util.List;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;
import me.QuaroLio.collectivePlugins.Utils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PluginManager implements CommandExecutor, CollectivePlugin
{
	private String name = "PluginManager";
	/**
	 * Fully qualified because this class shares the simple name PluginManager.
	 */
	private org.bukkit.plugin.PluginManager pm = Bukkit.getPluginManager();
	private Main plugin = Main.instance;
	
	private List<Plugin> getPlugins()
	{
		List<Plugin> plugins = new ArrayList<Plugin>();
		
		for(Plugin p : pm.getPlugins())
			plugins.add(p);
		
		return plugins;
	}
	
	private Plugin getPlugin(String pluginname)
	{
		return pm.getPlugin(pluginname);
	}
	
	/**
	 * An unknown name and an already disabled plugin both give false.
	 */
	private boolean disablePlugin(String pluginname)
	{
		Plugin p = getPlugin(pluginname);
		
		if(p != null)
		{
			if(p.isEnabled())
			{
				pm.disablePlugin(p);
				return true;
			}
			else return false;
		}
		else return false;
	}
	
	private boolean enablePlugin(String pluginname)
	{
		Plugin p = getPlugin(pluginname);
		
		if(p != null)
		{
			if(!p.isEnabled())
			{
				pm.enablePlugin(p);
				return true;
			}
			else return false;
		}
		else return false;
	}
	
	private boolean disablePlugin(Plugin p)
	{
		if(p != null)
		{
			if(p.isEnabled())
			{
				pm.disablePlugin(p);
				return true;
			}
			else return false;
		}
		else return false;
	}
	
	private boolean enablePlugin(Plugin p)
	{
		if(p != null)
		{
			if(!p.isEnabled())
			{
				pm.enablePlugin(p);
				return true;
			}
			else return false;
		}
		else return false;
	}
	
	/**
	 * True only when both steps change state. An already disabled plugin is still enabled by the
	 * second step, yet the result is false and the caller reports it as not reloaded.
	 */
	private boolean reloadPlugin(String pluginname)
	{
		boolean b = true;
		
		if(!disablePlugin(pluginname))
			b = false;
		
		if(!enablePlugin(pluginname))
			b = false;
		
		return b;
	}
	
	/**
	 * Skips the plugin running this code, so it is not disabled mid-loop. All others go down in
	 * one pass before any comes back up; the results are ignored.
	 */
	private void reloadAll()
	{
		for(Plugin p : getPlugins())
			if(p != plugin)
				disablePlugin(p);
		
		for(Plugin p : getPlugins())
			if(p != plugin)
				enablePlugin(p);
	}

	public void enable()
	{
		plugin.getCommand("pm").setExecutor(this);
		
		Messages.success(name, "loaded");
	}
	
	public void disable()
	{
		Utils.unRegisterBukkitCommand("pm");
		Messages.success(name, "unloaded");
	}
	
	public String name()
	{
		return name;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args)
	{		
		// Senders other than players get no reply at all.
		if(!(sender instanceof Player)) return true;
		Player p = (Player)sender;
		
		if(cmd.getName().equalsIgnoreCase("pm"))
		{
			if(p.hasPermission("pm.use"))
			{
				if(args.length == 0)
				{
					for(int i = 1;i <= 4;i++) {Messages.info(name, p, "pl.help." + i);}
					return true;
				}
				else if(args.length == 1)
				{
					if(args[0].equalsIgnoreCase("reloadall"))
					{
						reloadAll();
						Messages.success(name, p, "pl.reloadall");
					}
				}
				else if(args.length == 2)
				{
					// The three checks are separate ifs, but at most one can match args[0]; an
					// unknown word gives no message.
					if(args[0].equalsIgnoreCase("enable"))
					{
						String pluginname = args[1];
						
						if(enablePlugin(pluginname))
							Messages.success(name, p, "pl.enable", pluginname);
						else
							Messages.error(name, p, "pl.notenable", pluginname);
					}
					
					if(args[0].equalsIgnoreCase("disable"))
					{
						String pluginname = args[1];
						
						if(disablePlugin(pluginname))
							Messages.success(name, p, "pl.disable", pluginname);
						else
							Messages.error(name, p, "pl.notdisable", pluginname);
					}
					
					if(args[0].equalsIgnoreCase("reload"))
					{
						String pluginname = args[1];
						
						if(reloadPlugin(pluginname))
							Messages.success(name, p, "pl.reload", pluginname);
						else
							Messages.error(name, p, "pl.notreload", pluginname);
					}
					
				}
			}
			else
			{
				Messages.error(name, p, "perm");
				return true;
			}
		}
		
		return true;
	}

}
