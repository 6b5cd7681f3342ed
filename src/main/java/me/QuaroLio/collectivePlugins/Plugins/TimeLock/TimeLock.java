/*
 * Keeps each loaded world's time and weather fixed at values stored in timelock.yml in the plugin
 * data folder. enable loads the file, registers this object as a listener, sets the file header
 * and starts a task that runs every tick. disable cancels that task by its stored id and
 * unregisters the listener. Each run walks all worlds, writes and saves defaults for any world it
 * has not seen yet, then applies the configured weather and time.
 */
package me.QuaroLio.collectivePlugins.Plugins.TimeLock;

import java.io.File;
import java.io.IOException;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;

public class TimeLock implements Listener, CollectivePlugin {

    private String name = "TimeLock";
    private FileConfiguration cfg;
    /**
     * Task id from the scheduler, set by start; disable passes it to cancelTask, so enable must
     * run before disable.
     */
    private int timer;
    private Main plugin = Main.instance;
    private File file = new File(plugin.getDataFolder(), "timelock.yml");
    private Listener listener;

    @Override
    public void enable() {
        // Reloaded on every enable, so edits made to timelock.yml while the module was disabled
        // are picked up.
        cfg = YamlConfiguration.loadConfiguration(file);
        listener = this;

        Bukkit.getPluginManager().registerEvents(listener, plugin);

        // The header is only held in memory here and reaches disk with the next saveConfig, which
        // happens only when some world still lacks its defaults.
        getConfig().options().header("Time in ticks\n'-1' to disable timelock\n" +
                "\nWeather:\nSet 'normal' to disable weatherlock" +
                "\nSet 'sun' to disable storm and thunder" +
                "\nSet 'thunder' to set always storm and thunder" +
                "\nSet 'storm' to set always storm and disable thunder");

        // Must come after cfg is loaded, because every run of the task reads it.
        start();

        Messages.success(name, "loaded");
    }

    @Override
    public String name() {
        return name;
    }

    /**
     * runTaskTimer with delay 1 and period 1 first runs one tick after enable and then once per
     * tick on the main server thread.
     */
    private void start() {
        // re-applies the locked time and weather every tick
        timer = new BukkitRunnable() {

            public void run() {
                for (World w : Bukkit.getWorlds()) {
                    if (!getConfig().contains(w.getName())) {
                        getConfig().set(w.getName(), -1);
                        saveConfig();
                    }
                    // A world seen for the first time gets, for example, world.weather: normal and
                    // world.time: -1, and each missing key saves the file at once.
                    if (!getConfig().contains(w.getName() + ".weather")) {
                        getConfig().set(w.getName() + ".weather", "normal");
                        saveConfig();
                    }
                    if (!getConfig().contains(w.getName() + ".time")) {
                        getConfig().set(w.getName() + ".time", -1);
                        saveConfig();
                    }

                    long time = getConfig().getLong(w.getName() + ".time");
                    String weather = getConfig().getString(w.getName() + ".weather");

                    // Case is ignored, so 'Sun' or 'SUN' act as 'sun'; a value other than the four
                    // names matches no case and changes nothing.
                    if (!weather.equalsIgnoreCase("normal")) {
                        weather = weather.toLowerCase();
                        switch (weather) {
                            case "sun":
                                w.setStorm(false);
                                w.setThundering(false);
                                break;
                            case "thunder":
                                w.setThundering(true);
                                w.setStorm(true);
                                break;
                            case "storm":
                                w.setStorm(true);
                                w.setThundering(false);
                                break;
                        }
                    }

                    // A negative time lets the clock run; 0 or more is set again each tick, so
                    // with 6000 the world stays at 6000 because each tick's advance is
                    // overwritten.
                    if (time >= 0) {
                        w.setTime(time);
                    }

                }
            }
        }.runTaskTimer(plugin, 1L, 1L).getTaskId();
    }

    private FileConfiguration getConfig() {
        return cfg;
    }

    /**
     * Writes the whole in-memory configuration to timelock.yml; an IOException is printed and
     * otherwise ignored, so the task keeps running.
     */
    private void saveConfig() {
        try {
            cfg.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void disable() {
        Bukkit.getScheduler().cancelTask(timer);
        // Removes every handler this object registered in enable.
        HandlerList.unregisterAll(listener);

        Messages.success(name, "unloaded");
    }

}
