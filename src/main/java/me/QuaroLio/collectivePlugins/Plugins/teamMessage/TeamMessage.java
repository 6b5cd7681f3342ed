/*
 * Provides the /tm team chat command. onCommand checks the sender's tm.send permission and joins
 * the arguments into one string. sendMessage then applies colour codes and sends the result to
 * every online player holding tm.recieve, and once more through the Messages.info overload that
 * takes no player.
 */
package me.QuaroLio.collectivePlugins.Plugins.teamMessage;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;
import me.QuaroLio.collectivePlugins.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TeamMessage implements CommandExecutor, CollectivePlugin {

    private Main plugin = Main.instance;
    private String name = "TeamMessage";

    @Override
    public void enable(){
        plugin.getCommand("tm").setExecutor(this);
        Messages.success(name, "loaded");
    }

    @Override
    public void disable(){
        Utils.unRegisterBukkitCommand("tm");
        Messages.success(name, "unloaded");
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        if(cmd.getName().equalsIgnoreCase("tm")){
            // With no arguments, or without tm.send, nothing is sent and the sender gets no
            // feedback; always returning true also keeps the usage text from showing.
            if(args.length >= 1){
                if(sender.hasPermission("tm.send")){
                    String msg = "";
                    // Each word is followed by a space, so ["hi","all"] becomes "hi all " with a
                    // trailing space.
                    for(String s : args){
                        msg += s+" ";
                    }
                    sendMessage(msg);
                }
            }
        }
        return true;
    }

    private void sendMessage(String msg) {
        msg = ChatColor.translateAlternateColorCodes('&', msg);
        for(Player p : Bukkit.getOnlinePlayers()){
            if(p.hasPermission("tm.recieve")){
                Messages.info(name, p, "tm.value", msg);
            }
        }
        Messages.info(name, "tm.value", msg);
    }
}
