/*
 * Plugs a smelting listener into the collective plugin framework: enable creates an Events
 * listener and registers it with the server, disable unregisters that same instance, and both
 * report their status through Messages.
 */
package me.QuaroLio.collectivePlugins.Plugins.simpleSmelt;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Main;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class simpleSmelt implements CollectivePlugin{

    private Listener listener;
    private String name = "SimpleSmelt";
    private Main plugin = Main.instance;

    @Override
    public void enable(){
        // A fresh Events instance is created on each enable and kept in the field, so disable can
        // unregister exactly this one.
        listener = new Events();
        Bukkit.getPluginManager().registerEvents(listener, plugin);
        Messages.success(name, "loaded");
    }

    @Override
    public void disable(){
        HandlerList.unregisterAll(listener);
        Messages.success(name, "unloaded");
    }

    @Override
    public String name() {
        return name;
    }
}
