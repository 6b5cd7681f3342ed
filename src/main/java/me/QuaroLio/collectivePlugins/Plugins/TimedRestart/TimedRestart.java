/*
 * Schedules one shutdown each time the module is enabled, taking the delay in seconds from
 * TimedRestart/config.yml after writing a default there; disabling cancels the pending task.
 */
package me.QuaroLio.collectivePlugins.Plugins.TimedRestart;

import java.io.File;
import java.io.IOException;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Shuts the server down once the configured delay has passed since the module was enabled; the
 * server's restart script then brings it back.
 */
public class TimedRestart implements CollectivePlugin {

    private Main plugin = Main.instance;
    private String name = "TimedRestart";
    private File file = new File(Main.instance.getDataFolder() + "/TimedRestart", "config.yml");
    /**
     * The file is read once, when the object is built; later edits to it are not reread by this
     * code.
     */
    private FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
    private BukkitTask task;

    @Override
    public void enable() {
        getConfig().options().header("Delay in Seconds until the server shuts down for its restart");
        // The default is one day, 86400 seconds; a value already in the file is kept.
        checkConfig("delay", 86400);

        // Bukkit counts delays in ticks, 20 per second, so 86400 seconds becomes 1728000 ticks;
        // the count starts anew on every enable.
        task = new BukkitRunnable() {

            public void run() {
                Bukkit.shutdown();
            }
        }.runTaskLater(plugin, 20L * getConfig().getInt("delay"));

        Messages.success(name, "loaded");
    }

    @Override
    public void disable() {
        task.cancel();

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

    private void checkConfig(String path, Object value) {
        if (!getConfig().contains(path)) {
            getConfig().set(path, value);
        }

        // Saving even when nothing was added writes the header set in enable into the file.
        saveConfig();
    }
}
