/*
 * Gives every online player a configured item at a fixed interval, with item and interval read
 * from TimedItems/config.yml in the plugin data folder. The configuration is loaded when the
 * object is created; enable fills in defaults for missing keys, then starts a repeating task whose
 * id disable uses to cancel it. Each run builds the item again through getItem, while the delay is
 * read only once, when the task is scheduled. Players with timeditems.double get the item twice.
 */
package me.QuaroLio.collectivePlugins.Plugins.TimedItems;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.QuaroLio.collectivePlugins.Item;
import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class TimedItems implements CollectivePlugin {

    private Main plugin = Main.instance;
    private String name = "TimedItems";
    private File file = new File(Main.instance.getDataFolder() + "/TimedItems", "config.yml");
    /**
     * Loaded once when the object is built, not in enable, so disabling and enabling the same
     * object keeps the in-memory values.
     */
    private FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
    private int timer;

    @Override
    public void enable() {
        getConfig().options().header("Delay in Seconds\n" +
                "'timeditems.double'-Permission for doubled items\n" +
                "Let 'name' and 'lore' empty or 'color' to '-1' if you don't want to use it");
        // checkConfig keeps any existing value and only fills a missing one; a file that already
        // has delay: 600 keeps 600.
        checkConfig("delay", 3600);
        checkConfig("item.id", 357);
        checkConfig("item.amount", 1);
        checkConfig("item.name", "&b&lCOOKIE");
        checkConfig("item.color", -1);

        List<String> list = new ArrayList<>();
        list.add("An amazing cookie");

        checkConfig("item.lore", list);

        // Started after the defaults are set, so the delay key is present when the timer reads it.
        timer();

        Messages.success(name, "loaded");
    }

    @Override
    public void disable() {
        Bukkit.getScheduler().cancelTask(timer);

        Messages.success(name, "unloaded");
    }

    @Override
    public String name() {
        return name;
    }

    private FileConfiguration getConfig() {
        return cfg;
    }

    private void saveConfig() {
        try {
            cfg.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 20 * delay turns seconds into ticks at 20 ticks per second: the default 3600 gives 72000
     * ticks for both the first delay and the period.
     */
    private void timer() {
        timer = new BukkitRunnable() {

            public void run() {

                for (Player p : Bukkit.getOnlinePlayers()) {
                    // A fresh stack is built for each player; null means item.id matched no
                    // material, and then nobody gets anything.
                    ItemStack i = getItem();
                    if (i != null) {
                        p.getInventory().addItem(i);

                        // The same stack is added a second time, so a holder of the permission
                        // gets two stacks of item.amount.
                        if (p.hasPermission("timeditems.double")) {
                            p.getInventory().addItem(i);
                        }
                    }
                }
            }
        }.runTaskTimer(Main.instance, 20 * getConfig().getInt("delay"), 20 * getConfig().getInt("delay")).getTaskId();
    }

    /**
     * Saves on every call, even when nothing changed, so enable saves six times and the header set
     * before them is written too.
     */
    private void checkConfig(String path, Object value) {
        if (!getConfig().contains(path)) {
            getConfig().set(path, value);
        }

        saveConfig();
    }

    private ItemStack getItem() {
        // item.id is looked up as a numeric material id; a missing key reads as 0 through getInt.
        Material m = Material.getMaterial(getConfig().getInt("item.id"));
        if (m == null) {
            return null;
        }
        int amount = getConfig().getInt("item.amount");
        String name = getConfig().getString("item.name");
        int color = getConfig().getInt("item.color");
        List<String> list = getConfig().getStringList("item.lore");

        Item i = new Item(m, amount);

        // An empty name leaves the item unnamed; & colour codes are turned into section-sign
        // codes.
        if (name.length() > 0) {
            i.setName(ChatColor.translateAlternateColorCodes('&', name));
        }

        // Only 0 to 15 reach Item.setColor; the default -1 and values such as 16 are skipped.
        if (color >= 0 && color <= 15) {
            i.setColor(color);
        }

        // Each lore line gets the same & code translation as the name, in list order.
        if (!list.isEmpty()) {
            for (String s : list) {
                i.addLore(ChatColor.translateAlternateColorCodes('&', s));
            }
        }

        return i.getItem();

    }

}
