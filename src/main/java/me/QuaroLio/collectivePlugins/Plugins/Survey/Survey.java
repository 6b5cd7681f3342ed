/*
 * Runs a timed yes/no poll. /survey, with permission survey.start, joins its arguments into a
 * question, announces it, and schedules the end of the round. While running is set, players vote
 * by typing the configured yes or no command text, once each. When time runs out, the delayed task
 * announces counts and the winner and resets yes, no and voted for the next round.
 */
package me.QuaroLio.collectivePlugins.Plugins.Survey;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;
import me.QuaroLio.collectivePlugins.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class Survey implements Listener, CommandExecutor,CollectivePlugin{

	private Main plugin = Main.instance;
	private String name = "Survey";
	private File file = new File(Main.instance.getDataFolder() + "/Survey", "config.yml");
	private FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	private Listener listener;
	/**
	 * Holds the players who have voted in the current round; it is cleared when the round ends.
	 */
	private ArrayList<Player> voted = new ArrayList<Player>();
	private boolean running = false;
	private int yes = 0;
	private int no = 0;
	

	@Override
	public void enable() {
		this.listener = this;
		Bukkit.getPluginManager().registerEvents(listener, Main.instance);
		Main.instance.getCommand("survey").setExecutor(this);
		check("time", 5);
		check("yes", "/yes");
        check("no", "/no");
		Messages.success(name, "loaded");
	}

	@Override
	public void disable() {
		Utils.unRegisterBukkitCommand("survey");
		HandlerList.unregisterAll(listener);
		Messages.success(name, "unloaded");
	}
	
	@Override
	public String name() {
		return name;
	}
	
	/**
	 * Returns true when the path already existed; otherwise writes the default, saves, and returns
	 * false.
	 */
	private boolean check(String path, Object value) {
		if(!getConfig().contains(path)) {
			getConfig().set(path, value);
			saveConfig();
			return false;
		}
		return true;
	}
	
	private FileConfiguration getConfig() {
		return this.cfg;
	}
	
	private void saveConfig() {
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args) {
		if(cmd.getName().equalsIgnoreCase("survey")) {
			if(sender.hasPermission("survey.start")) {
				if(args.length <= 0) {
					// Returning false makes Bukkit show the command's usage text.
					return false;
				}
				if(!running) {
					String question = "";
					// Each argument is followed by a space, so "Is it fine" becomes "Is it fine "
					// with a trailing space.
					for(String s : args) {
						question = question + s + " ";
					}
					question = ChatColor.translateAlternateColorCodes('&', question);
					startSurvey(question);
				}else{
					Messages.error(name, sender, "su.running");
				}
			}else{
				Messages.error(name, sender, "perm");
			}
		}
		return true;
	}
	
	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e) {
		
		// Only while a survey runs: the whole command must equal the configured text, ignoring
		// case. It is cancelled even for repeat voters, so it is never run as a real command.
		if(!e.isCancelled() && running) {
			if(e.getMessage().equalsIgnoreCase(getConfig().getString("yes"))) {
				e.setCancelled(true);
				if(voted.contains(e.getPlayer())) {
					return;
				}
				yes++;
				Messages.success(name, e.getPlayer(), "su.voting");
				voted.add(e.getPlayer());
			}else if(e.getMessage().equalsIgnoreCase(getConfig().getString("no"))) {
				e.setCancelled(true);
				if(voted.contains(e.getPlayer())) {
					return;
				}
				no++;
				Messages.success(name, e.getPlayer(), "su.voting");
				voted.add(e.getPlayer());
			}
		}
		
		
	}
	
	private void startSurvey(String q) {
		// Guards against a second round overlapping the first, in addition to the caller's check.
		if(running) { return; }
		running = true;
		for(Player p : Bukkit.getOnlinePlayers()) {
			Messages.info(name, p, "su.new", q);
			Messages.info(name, p, "su.type", getConfig().getString("yes"), getConfig().getString("no"));
		}
		// configured minutes converted to ticks
		int time = (getConfig().getInt("time")*20)*60;
		// For example, a time of 5 gives 5*20*60 = 6000 ticks, at 20 ticks per second.
		new BukkitRunnable() {
			public void run() {
				// Clearing running first stops further votes from being counted during the
				// announcement.
				running = false;
				for(Player p : Bukkit.getOnlinePlayers()) {
					Messages.info(name, p, "su.finished");
					Messages.info(name, p, "su.results", q);
					Messages.info(name, p, "su.r_yes", yes);
					Messages.info(name, p, "su.r_no", no);
					// A tie, including no votes at all, reports that nobody won.
					if(yes > no) {
						Messages.info(name, p, "su.yes_won");
					}else if(yes < no) {
						Messages.info(name, p, "su.no_won");
					}else{
						Messages.info(name, p, "su.nobody_won");
					}
				}
				// Counts and voters are reset only after the results are sent, so each round
				// starts from zero.
				yes = 0;
				no = 0;
				voted.clear();
			}
		}.runTaskLater(Main.instance, time);
	}
	


}
