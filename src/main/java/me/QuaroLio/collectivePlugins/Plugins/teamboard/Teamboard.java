/*
 * Shows a sidebar scoreboard of online team members, titled from teamboard.yml. enable registers
 * the /tb executor and the join and quit listener, then loads the config and switches the board
 * on. reload rebuilds the objective from scratch and runs on each join, shortly after each quit,
 * and on /tb reload. The enabled flag gates reload, so while the board is toggled off players keep
 * the shared board but it has no sidebar objective.
 */
package me.QuaroLio.collectivePlugins.Plugins.teamboard;

import java.io.File;
import java.io.IOException;

import me.QuaroLio.collectivePlugins.Integrations.Hide;
import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;
import me.QuaroLio.collectivePlugins.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class Teamboard implements Listener, CommandExecutor, CollectivePlugin {

    private ScoreboardManager manager;
    private Scoreboard board;
    private FileConfiguration cfg;
    private File file;
    private Objective objective;
    private String title;
    private String name = "Teamboard";
    /**
     * Boxed flag set only by on and off; reload unboxes it, so one of them must have run before
     * reload is called.
     */
    private Boolean enabled;
    private Listener listener;
    private Main plugin = Main.instance;
    private String tboard = "tboard";

    private FileConfiguration lcfg;

    @Override
    public void enable(){
        plugin.getCommand("tb").setExecutor(this);
        manager = Bukkit.getScoreboardManager();
        board = manager.getNewScoreboard();
        objective = board.registerNewObjective("team", "dummy");
        listener = this;
        Bukkit.getPluginManager().registerEvents(listener, plugin);
        loadConfig();
        // loadConfig has already written a default title when the key was missing, so a freshly
        // created file yields that default here.
        title = ChatColor.translateAlternateColorCodes('&', cfg.getString("title"));
        on();
        Messages.success(name, "loaded");
    }

    @Override
    public void disable(){
        off();
        Utils.unRegisterBukkitCommand("tb");
        HandlerList.unregisterAll(listener);
        Messages.success(name, "unloaded");
    }

    @Override
    public String name() {
        return name;
    }

    private void on() {
        enabled = true;
        reload();
    }

    private void reload(){
        if(!enabled) return;
        // Dropping the old objective and registering a new one clears every old entry, so players
        // who left or lost permission vanish from the list.
        if(objective != null) objective.unregister();
        objective = board.registerNewObjective("team", "dummy");
        objective.setDisplayName(title);
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        // Scores count up from 1 in online-list order, each listed player taking the next number;
        // three listed players get 1, 2 and 3.
        int i = 1;
        for(Player p : Bukkit.getOnlinePlayers()){
            p.setScoreboard(board);
            // Nicked players still get the board but no entry of their own.
            if(Hide.isNicked(p)) continue;
            if(p.hasPermission("tb.staff")){
                // One hard-coded name gets a purple bold entry keyed by its plain name, while
                // other staff are keyed by their display name in green.
                if (p.getName().equalsIgnoreCase("SampleOwner")) {
                    Score score = objective.getScore(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + p.getName());
                    score.setScore(i);
                    i++;
                } else {
                    Score score = objective.getScore(Bukkit.getOfflinePlayer(ChatColor.GREEN + p.getDisplayName()));
                    score.setScore(i);
                    i++;
                }
            }else{
                // Players without tb.staff are listed only when they have the hard-coded name,
                // with underline added; all others are skipped.
                if(p.getName().equalsIgnoreCase("SampleOwner")){
                    Score score = objective.getScore(ChatColor.DARK_PURPLE + "" + ChatColor.UNDERLINE + ChatColor.BOLD + p.getName());
                    score.setScore(i);
                    i++;
                    continue;
                }
            }
        }
    }

    private void off(){
        enabled = false;
        if(objective != null) objective.unregister();
        objective = null;
    }

    private void loadConfig(){
        // The file is created empty when missing so that it can be loaded; a failure is only
        // printed and loading carries on.
        file = new File(plugin.getDataFolder() + "/teamboard.yml");
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        cfg = YamlConfiguration.loadConfiguration(file);
        // The title is defaulted and the file saved on every load, so the key is written to disk
        // on first use.
        if(!cfg.contains("title")) cfg.set("title", "&4&lTeam");
        try {
            cfg.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args){
        if(cmd.getName().equalsIgnoreCase("tb")){
            if(args.length == 0){
                Messages.info(name, sender , "tb.help");
            }else{
                // Each subcommand needs exactly one argument; other words, or extra arguments,
                // fall through without any reply.
                if(args[0].equalsIgnoreCase("reload") && (args.length == 1)){
                    if(sender.hasPermission("tb.toggle")){
                        try {
                            cfg.load(file);
                        } catch (IOException | InvalidConfigurationException e) {
                            e.printStackTrace();
                        }
                        String newTitle = cfg.getString("title");
                        // If the reloaded file has no title, the previous title is kept.
                        if(newTitle != null) title = ChatColor.translateAlternateColorCodes('&', newTitle);
                        // reload returns early while the board is off, so a new title appears only
                        // at the next toggle on.
                        reload();
                        Messages.success(name, sender, "tb.reload");
                    }else{
                        Messages.error(name, sender, "perm");
                    }
                }
                if(args[0].equalsIgnoreCase("toggle") && (args.length == 1)){
                    if(sender.hasPermission("tb.toggle")){
                        if(enabled){
                            off();
                            Messages.success(name, sender, "tb.disabled");
                        }else{
                            on();
                            Messages.success(name, sender, "tb.enabled");
                        }
                    }else{
                        Messages.error(name, sender, "perm");
                    }
                }
            }
        }
        return true;
    }

    @EventHandler(priority=EventPriority.NORMAL)
    public void onJoin(PlayerJoinEvent e){
        reload();
        // This is set after reload because reload returns early while the board is off, and the
        // joining player must still get the shared board.
        e.getPlayer().setScoreboard(board);
    }

    @EventHandler(priority=EventPriority.NORMAL)
    public void onQuit(PlayerQuitEvent e){
        e.getPlayer().setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
        // The rebuild runs 10 ticks after the quit event rather than inside it, so the list is
        // rebuilt once the quit has been processed.
        Bukkit.getScheduler().runTaskLater(Main.instance, new Runnable(){
            @Override
            public void run() {
                reload();
            }
        }, 10);
    }
}
