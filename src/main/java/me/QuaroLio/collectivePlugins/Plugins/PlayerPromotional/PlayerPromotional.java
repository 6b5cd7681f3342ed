/*
 * Lets a player claim, through /promote, a name that has never joined as their recruit, and
 * rewards the recruiter when that recruit first joins. onCommand stores the claim in
 * playerpromotional.yml as a top-level key holding the recruit's UUID, with the recruiter's UUID
 * as its value. onJoin consumes that claim and calls startTimer. startTimer counts the recruiter's
 * recruits under recruit.<uuid> and, after the configured minutes, runs the configured console
 * command for the recruiter. enable must run first, since it loads cfg and registers this object
 * as listener and executor.
 */
package me.QuaroLio.collectivePlugins.Plugins.PlayerPromotional;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;
import me.QuaroLio.collectivePlugins.Utils;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerPromotional implements Listener, CommandExecutor, CollectivePlugin
{
	private String name = "PlayerPromotional";
	private FileConfiguration cfg;
	private Listener listener;
	/**
	 * Main.instance must already be set when this object is built; the file field below reads
	 * plugin, so it has to stay declared after this one.
	 */
	private Main plugin = Main.instance;
	
	private File file = new File(plugin.getDataFolder(), "playerpromotional.yml");
	
	public void enable()
	{
		cfg = YamlConfiguration.loadConfiguration(file);
		listener = this;
		
		Bukkit.getPluginManager().registerEvents(listener, plugin);
		plugin.getCommand("promote").setExecutor(this);
		
		// Only missing keys get defaults, so values an admin changed survive; the save writes the
		// defaults out on first run.
		loadConfig();
		Messages.success(name, "loaded");
	}
	
	public void disable()
	{
		Utils.unRegisterBukkitCommand("promote");
		HandlerList.unregisterAll(listener);
		Messages.success(name, "unloaded");
	}
	
	public String name()
	{
		return name;
	}
	
	private FileConfiguration getConfig()
	{
		return cfg;
	}
	
	private void loadConfig()
	{
		checkEntry("time", 30);
		checkEntry("max-recruit", 10);
		checkEntry("command", "money give %p 100");
		saveConfig();
	}
	
	private void saveConfig()
	{
		try {cfg.save(file);} catch (IOException e) {e.printStackTrace();}
	}
	
	private void checkEntry(String path, Object value)
	{
		if(!getConfig().contains(path))
			getConfig().set(path, value);
	}
	
	private void executeFromConsole(String command)
	{
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
	}
	
	/**
	 * True when the name is online now or has played before; either case makes the name ineligible
	 * as a recruit.
	 */
	private boolean wasOnlineBefore(String name)
	{
		OfflinePlayer p = Bukkit.getOfflinePlayer(name);
		
		if(p.isOnline()) return true;
		else return p.hasPlayedBefore();
	}
	
	private Player getPlayer(String name)
	{
		return Bukkit.getPlayer(name);
	}
	
	private Player getPlayer(UUID id)
	{
		return Bukkit.getPlayer(id);
	}
	
	/**
	 * Always returns true, so Bukkit never prints its own usage text; any argument count other
	 * than one shows the help message.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLable, String[] args)
	{
		if(!(sender instanceof Player)) {Messages.error(name, sender, "noplayer"); return true;}
		Player p = (Player)sender;
		
		if(args.length == 1)
		{
			if(wasOnlineBefore(args[0]))
			{
				Messages.error(name, p, "pp.onlinebefore", args[0]);
			}
			else
			{
				// The claim key is the UUID Bukkit resolves for the typed name; an existing key
				// means someone already claimed it.
				if(!getConfig().contains(Bukkit.getOfflinePlayer(args[0]).getUniqueId() + ""))
				{
					// getInt yields 0 for a recruiter with no entry. The count only grows in
					// startTimer, so claims still waiting for a join don't count; with max-recruit
					// 10 and a count of 10 the claim is refused.
					int before = getConfig().getInt("recruit." + p.getUniqueId());
					
					if(before >= getConfig().getInt("max-recruit"))
					{
						Messages.error(name, p, "pp.no-recruit");
						return true;
					}
					
					getConfig().set(Bukkit.getOfflinePlayer(args[0]).getUniqueId() + "", p.getUniqueId() + "");
					saveConfig();
					Messages.success(name, p, "pp.recruited", args[0]);
				}
				else
					Messages.error(name, p, "pp.recruitedbefore", args[0]);
			}
		}
		else
			Messages.error(name, p, "pp.help");
		
		return true;
	}
	
	/**
	 * p is the player who just joined and t is the online recruiter; the reward command and its
	 * counter belong to t.
	 */
	private void startTimer(Player p, Player t)
	{
		Messages.info(name, t, "pp.wait", getConfig().getInt("time"), p.getName());
		
		int before = getConfig().getInt("recruit." + t.getUniqueId());
		// The counter is raised when the timer starts, not when the reward is paid, and reaches
		// the file with the next saveConfig call.
		getConfig().set("recruit." + t.getUniqueId(), before + 1);
		
		final int v = getConfig().getInt("time");
		
		// Runs every 1200 ticks, one minute at normal speed, starting one minute in; i drops by
		// one per run, so with time 30 the i == 0 branch comes on the 30th run, 30 minutes after
		// the join.
		new BukkitRunnable()
		{
			int i = v;
			
			public void run()
			{
				i--;
				if(p == null) this.cancel();
				if(!p.isOnline()) this.cancel();
				
				if(i == 0)
				{
					if(t != null && t.isOnline())
					{
						String cmd = getConfig().getString("command");
						// %p becomes the recruiter's name, so the default money give %p 100 pays
						// the recruiter.
						cmd = cmd.replace("%p", t.getName());
						executeFromConsole(cmd);
						
						for(Player u : Bukkit.getOnlinePlayers())
							Messages.info(name, u, "pp.broadcast", Utils.getName(t), Utils.getName(p));
					}
					// An offline recruiter gets no reward, and the timer ends either way.
					this.cancel();
				}
			}
		}.runTaskTimer(plugin, 20L*60, 20L*60);
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e)
	{
		Player p = e.getPlayer();
		
		// Only a first join consumes a claim; the entry is deleted and saved before the timer
		// starts, so each claim starts at most one timer.
		if(!p.hasPlayedBefore() && getConfig().contains(p.getUniqueId() + ""))
		{
			Player t = getPlayer(UUID.fromString(getConfig().getString(p.getUniqueId() + "")));
			getConfig().set(p.getUniqueId() + "", null);
			saveConfig();
			
			// A recruiter who is offline at the join gets no timer.
			if(t != null)
				startTimer(p, t);
		}
	}
}
