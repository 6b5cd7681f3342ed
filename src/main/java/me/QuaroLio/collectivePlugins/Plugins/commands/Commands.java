/*
 * Serves sixteen admin commands through one executor and keeps a list of players hidden with /v,
 * which the join and quit handlers also use. enable binds each command name to this object and
 * registers the event handlers; disable shows hidden players again, clears the list, then
 * unregisters the commands and handlers. onCommand first checks the sender: command blocks may
 * only use the four-argument tp form, senders that are neither blocks nor players get nothing, and
 * players go through a chain of name checks, each guarded by its own permission node. The vanish
 * list is the only state shared between the command and event paths.
 */
package me.QuaroLio.collectivePlugins.Plugins.commands;

import java.util.ArrayList;
import java.util.UUID;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;
import me.QuaroLio.collectivePlugins.Utils;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Commands implements CommandExecutor, Listener, CollectivePlugin {

    private String name = "Commands";
    private Listener listener;
    /**
     * Players currently hidden by /v; onQuit removes a leaving player, so the list holds only
     * online players.
     */
    private ArrayList<Player> vanish = new ArrayList<Player>();

    private Main plugin = Main.instance;

    @Override
    public void enable() {
        listener = this;
        // getCommand returns null for a name the plugin does not declare, so each name here must
        // exist in the plugin's command declarations.
        plugin.getCommand("v").setExecutor(this);
        plugin.getCommand("g").setExecutor(this);
        plugin.getCommand("day").setExecutor(this);
        plugin.getCommand("feed").setExecutor(this);
        plugin.getCommand("heal").setExecutor(this);
        plugin.getCommand("night").setExecutor(this);
        plugin.getCommand("c").setExecutor(this);
        plugin.getCommand("cc").setExecutor(this);
        plugin.getCommand("tp").setExecutor(this);
        plugin.getCommand("tphere").setExecutor(this);
        plugin.getCommand("tpall").setExecutor(this);
        plugin.getCommand("fly").setExecutor(this);
        plugin.getCommand("sun").setExecutor(this);
        plugin.getCommand("uuid").setExecutor(this);
        plugin.getCommand("killall").setExecutor(this);
        plugin.getCommand("ra").setExecutor(this);

        Bukkit.getPluginManager().registerEvents(listener, plugin);

        Messages.success(name, "loaded");
    }

    @Override
    public void disable() {

        // Shows vanished players to everyone again so disabling the module does not leave them
        // hidden, and forgets them, so they start visible when the module is enabled again.
        for (Player p : vanish) {
            for (Player u : Bukkit.getOnlinePlayers()) {
                u.showPlayer(p);
            }
        }
        vanish.clear();

        // Mirrors the names bound in enable one for one; a command added there needs adding here
        // too.
        Utils.unRegisterBukkitCommand("v");
        Utils.unRegisterBukkitCommand("g");
        Utils.unRegisterBukkitCommand("day");
        Utils.unRegisterBukkitCommand("feed");
        Utils.unRegisterBukkitCommand("heal");
        Utils.unRegisterBukkitCommand("night");
        Utils.unRegisterBukkitCommand("c");
        Utils.unRegisterBukkitCommand("cc");
        Utils.unRegisterBukkitCommand("tp");
        Utils.unRegisterBukkitCommand("tphere");
        Utils.unRegisterBukkitCommand("tpall");
        Utils.unRegisterBukkitCommand("fly");
        Utils.unRegisterBukkitCommand("sun");
        Utils.unRegisterBukkitCommand("uuid");
        Utils.unRegisterBukkitCommand("killall");
        Utils.unRegisterBukkitCommand("ra");

        HandlerList.unregisterAll(listener);
        Messages.success(name, "unloaded");
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args) {

        // command blocks may only teleport a player to coordinates
        if (sender instanceof BlockCommandSender) {
            if (cmd.getName().equalsIgnoreCase("tp")) {
                // Form is tp <player> <x> <y> <z>, for example 'tp Steve 10 64 -20'; the player
                // stays in their own world and bad numbers are silently dropped.
                if (args.length == 4) {

                    Player t = Bukkit.getPlayer(args[0]);

                    if (t != null && t.isOnline()) {
                        World w = t.getWorld();
                        try {

                            int x = Integer.valueOf(args[1]);
                            int y = Integer.valueOf(args[2]);
                            int z = Integer.valueOf(args[3]);

                            t.teleport(new Location(w, x, y, z));
                        } catch (NumberFormatException exp) {
                        }
                    }
                }
            }
            // Returning true for every command-block call, matched or not, keeps the platform from
            // sending the usage text.
            return true;
        } else {
            // Console and other sender types get neither an action nor a reply.
            if (!(sender instanceof Player)) {
                return true;
            }

            Player p = (Player) sender;

            // The checks below are separate ifs, not else-ifs; since command names differ, at most
            // one matches, and branches without a return fall through to the final return true.
            if (cmd.getName().equalsIgnoreCase("v")) {

                if (!p.hasPermission("cmd.v")) {
                    return true;
                }

                // Toggle: a listed player is shown to everyone and removed, an unlisted one is
                // hidden from everyone online and added.
                if (vanish.contains(p)) {

                    for (Player u : Bukkit.getOnlinePlayers()) {
                        u.showPlayer(p);
                    }

                    Messages.success(name, p, "co.visible");
                    vanish.remove(p);
                } else {

                    for (Player u : Bukkit.getOnlinePlayers()) {
                        u.hidePlayer(p);
                    }

                    Messages.success(name, p, "co.invisible");
                    vanish.add(p);
                }
            }

            if (cmd.getName().equalsIgnoreCase("ra")) {
                if (p.hasPermission("cmd.ra")) {

                    // Needs a target and at least one word; returning false makes the platform
                    // show the command's usage text.
                    if (args.length < 2) {
                        return false;
                    }

                    Player target = Bukkit.getPlayer(args[0]);

                    if (target == null || !target.isOnline()) {

                        Messages.error(name, p, "co.offline", args[0]);
                    } else {
                        String msg = "";
                        // Each word after the name is followed by a space, so 'ra Alex hello
                        // there' sends 'hello there ' with a trailing space; a message starting
                        // with a slash runs as a command for the target.
                        for (int i = 1; i < args.length; i++) {
                            msg += args[i] + " ";
                        }

                        target.chat(msg);
                        Messages.success(name, p, "co.executed");

                        return true;
                    }
                }
            }

            // One argument looks up any name, online or not, under cmd.uuid.others; no argument
            // shows the sender's own UUID under cmd.uuid; two or more arguments do nothing.
            if (cmd.getName().equalsIgnoreCase("uuid")) {

                if (args.length == 1) {
                    if (!p.hasPermission("cmd.uuid.others")) {
                        return true;
                    }

                    String player = args[0];
                    UUID id = Bukkit.getOfflinePlayer(player).getUniqueId();

                    Messages.info(name, p, "co.uuid", player, id.toString());
                } else if (args.length == 0) {

                    if (!p.hasPermission("cmd.uuid")) {
                        return true;
                    }

                    UUID id = p.getUniqueId();

                    Messages.info(name, p, "co.uuid", p.getName(), id.toString());
                }
            }

            if (cmd.getName().equalsIgnoreCase("fly")) {

                if (!p.hasPermission("cmd.fly")) {
                    return true;
                }

                // Turning flight off also stops a player in mid-air from flying, while turning it
                // on only allows flight and leaves the player on the ground.
                if (p.getAllowFlight()) {
                    p.setAllowFlight(false);
                    p.setFlying(false);

                    Messages.info(name, p, "co.nofly");
                } else {
                    p.setAllowFlight(true);

                    Messages.success(name, p, "co.fly");
                }
            }

            if (cmd.getName().equalsIgnoreCase("killall")) {

                if (!p.hasPermission("cmd.killall")) {
                    return true;
                }

                // Removes every entity except players in the sender's world, which takes in
                // dropped items and other non-living entities as well as mobs.
                for (Entity e : p.getWorld().getEntities()) {
                    if (!(e instanceof Player)) {
                        e.remove();
                    }
                }

                Messages.success(name, p, "co.killedall");
            }

            if (cmd.getName().equalsIgnoreCase("g")) {

                if (!p.hasPermission("cmd.g")) {
                    return true;
                }

                // No argument toggles: creative becomes survival, and any other mode becomes
                // creative.
                if (args.length == 0) {

                    if (p.getGameMode() == GameMode.CREATIVE) {
                        p.setGameMode(GameMode.SURVIVAL);
                    } else {
                        p.setGameMode(GameMode.CREATIVE);
                    }

                } else if (args.length == 1) {
                    try {
                        // getByValue returns null for an unknown number, reported as an invalid
                        // mode; text that is not a number gives the number error instead.
                        int i = Integer.parseInt(args[0]);
                        if (GameMode.getByValue(i) == null) {
                            Messages.error(name, p, "co.modeinvalid");
                        } else {
                            p.setGameMode(GameMode.getByValue(i));
                        }
                    } catch (NumberFormatException e) {

                        Messages.error(name, p, "co.number");
                    }
                }

                return true;
            }

            if (cmd.getName().equalsIgnoreCase("tp")) {

                // Forms by argument count: 1 moves the sender to a player (cmd.tp), 2 moves the
                // first player to the second (cmd.tp.other), 3 moves the sender to coordinates in
                // their own world (cmd.tp), 4 moves a named player to coordinates in that player's
                // world (cmd.tp.location); other counts do nothing.
                if (args.length == 1) {
                    if (p.hasPermission("cmd.tp")) {

                        Player target = Bukkit.getPlayer(args[0]);

                        if (target == null || !target.isOnline()) {
                            Messages.error(name, p, "co.offline", args[0]);
                        } else {
                            p.teleport(target.getLocation());
                            Messages.success(name, p, "co.teleportedself", args[0]);
                        }
                    }
                } else if (args.length == 2) {
                    if (p.hasPermission("cmd.tp.other")) {

                        Player t1 = Bukkit.getPlayer(args[0]);
                        Player t2 = Bukkit.getPlayer(args[1]);

                        // Each missing name gets its own error, so two bad names give two
                        // messages.
                        if (t1 == null || t2 == null || !t1.isOnline() || !t2.isOnline()) {
                            if (t1 == null || !t1.isOnline()) {
                                Messages.error(name, p, "co.offline", args[0]);
                            }

                            if (t2 == null || !t2.isOnline()) {
                                Messages.error(name, p, "co.offline", args[1]);
                            }
                        } else {
                            t1.teleport(t2.getLocation());

                            Messages.info(name, t1, "co.teleportedyou", args[1]);
                            Messages.success(name, p, "co.youteleported", args[0], args[1]);
                        }

                    }
                } else if (args.length == 3) {

                    if (p.hasPermission("cmd.tp")) {

                        World w = p.getWorld();

                        try {

                            // Integer.valueOf rejects decimals, so '10.5' gives the number error
                            // and no teleport happens.
                            int x = Integer.valueOf(args[0]);
                            int y = Integer.valueOf(args[1]);
                            int z = Integer.valueOf(args[2]);

                            p.teleport(new Location(w, x, y, z));
                            Messages.success(name, p, "co.teleportedselfcords");

                        } catch (NumberFormatException e) {
                            Messages.error(name, p, "co.number");
                        }
                    }
                } else if (args.length == 4) {

                    if (p.hasPermission("cmd.tp.location")) {

                        Player t = Bukkit.getPlayer(args[0]);

                        if (t == null || !t.isOnline()) {
                            Messages.error(name, p, "co.offline", args[0]);
                        } else {
                            World w = t.getWorld();
                            try {

                                int x = Integer.valueOf(args[1]);
                                int y = Integer.valueOf(args[2]);
                                int z = Integer.valueOf(args[3]);

                                t.teleport(new Location(w, x, y, z));
                                Messages.success(name, p, "co.youteleportedcords", args[0]);

                            } catch (NumberFormatException e) {
                                Messages.error(name, p, "co.number");
                            }
                        }
                    }
                }
            }

            // Only the one-argument form exists; other counts and a missing cmd.tphere do nothing
            // and send no message.
            if (cmd.getName().equalsIgnoreCase("tphere")) {

                if (args.length == 1) {

                    if (p.hasPermission("cmd.tphere")) {

                        Player target = Bukkit.getPlayer(args[0]);

                        if (target == null || !target.isOnline()) {
                            Messages.error(name, p, "co.offline", args[0]);
                        } else {
                            target.teleport(p.getLocation());
                            Messages.success(name, p, "co.tphere", args[0]);
                        }
                    }
                }
            }

            if (cmd.getName().equalsIgnoreCase("tpall")) {

                if (args.length == 0) {

                    if (p.hasPermission("cmd.tpall")) {
                        // The sender is among the online players too and is teleported to their
                        // own location.
                        for (Player t : Bukkit.getOnlinePlayers()) {
                            t.teleport(p.getLocation());
                        }

                        Messages.success(name, p, "co.tpall");
                    }
                }
            }

            if (cmd.getName().equalsIgnoreCase("day")) {

                if (args.length == 0) {

                    if (p.hasPermission("cmd.day")) {
                        // Affects only the sender's world; if TimeLock has a time of 0 or more set
                        // for that world, its next tick sets the time back.
                        p.getWorld().setTime(6000);
                        Messages.success(name, p, "co.day");
                    }
                }

                return true;
            }

            if (cmd.getName().equalsIgnoreCase("night")) {

                if (args.length == 0) {

                    if (p.hasPermission("cmd.night")) {

                        // Same rules as /day: only the sender's world, and a TimeLock time lock
                        // overrides it on the next tick.
                        p.getWorld().setTime(18000);
                        Messages.success(name, p, "co.night");
                    }
                }

                return true;
            }

            if (cmd.getName().equalsIgnoreCase("feed")) {

                if (p.hasPermission("cmd.feed")) {

                    // No argument feeds the sender without a message; one argument feeds the named
                    // online player and confirms to the sender.
                    if (args.length == 0) {
                        p.setFoodLevel(20);
                    } else if (args.length == 1) {

                        Player t = Bukkit.getPlayer(args[0]);
                        if (t == null || !t.isOnline()) {
                            Messages.error(name, p, "co.offline", args[0]);
                        } else {
                            t.setFoodLevel(20);
                            Messages.success(name, p, "co.feeded", args[0]);
                        }
                    }
                }

                return true;
            }

            if (cmd.getName().equalsIgnoreCase("c")) {

                if (p.hasPermission("cmd.c")) {

                    if (args.length == 0) {
                        // After clear(), the four armour slots are also set to null one by one so
                        // they end up empty.
                        p.getInventory().clear();

                        p.getInventory().setHelmet(null);
                        p.getInventory().setChestplate(null);
                        p.getInventory().setLeggings(null);
                        p.getInventory().setBoots(null);

                    } else if (args.length == 1) {
                        Player t = Bukkit.getPlayer(args[0]);
                        if (t == null || !t.isOnline()) {
                            Messages.error(name, p, "co.offline", args[0]);
                        } else {

                            t.getInventory().clear();

                            t.getInventory().setHelmet(null);
                            t.getInventory().setChestplate(null);
                            t.getInventory().setLeggings(null);
                            t.getInventory().setBoots(null);

                            Messages.success(name, p, "co.cleared", args[0]);

                        }
                    }
                }

                return true;
            }

            if (cmd.getName().equalsIgnoreCase("cc")) {
                if (p.hasPermission("cmd.cc")) {
                    // Every online player, the sender included, gets the blank lines.
                    for (Player u : Bukkit.getOnlinePlayers()) {

                        // push old messages out of view
                        for (int i = 100; i > 0; i--) {
                            u.sendMessage(" ");
                        }
                    }

                    Messages.success(name, p, "co.chat");
                }

                return true;
            }

            if (cmd.getName().equalsIgnoreCase("heal")) {
                if (p.hasPermission("cmd.heal")) {

                    if (args.length == 0) {
                        // Sets health to the player's own maximum, so a raised maximum is filled
                        // completely.
                        p.setHealth(p.getMaxHealth());
                    } else if (args.length == 1) {

                        Player t = Bukkit.getPlayer(args[0]);

                        if (t == null || !t.isOnline()) {
                            Messages.error(name, p, "co.offline", args[0]);
                        } else {
                            t.setHealth(t.getMaxHealth());
                            Messages.success(name, p, "co.healed", args[0]);
                        }
                    }
                }
                return true;
            }

            if (cmd.getName().equalsIgnoreCase("sun")) {

                if (p.hasPermission("cmd.sun")) {

                    World w = p.getWorld();

                    // Clears storm and thunder only in the sender's world; a TimeLock weather
                    // value other than normal reapplies its own weather on the next tick.
                    w.setStorm(false);
                    w.setThundering(false);
                    Messages.success(name, p, "co.weather");
                }
                return true;
            }
        }
        // Reached by every player command that did not return earlier, so failed permission checks
        // never trigger the usage text.
        return true;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        // A joining player cannot see anyone already vanished; the vanished players were hidden
        // from everyone online when they used /v.
        for (Player u : vanish) {
            p.hidePlayer(u);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();

        // A vanished player who leaves is shown again and forgotten, so the player comes back
        // visible, as after a second /v.
        if (vanish.remove(p)) {
            for (Player u : Bukkit.getOnlinePlayers()) {
                u.showPlayer(p);
            }
        }
    }

}
