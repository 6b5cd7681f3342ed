// Stand-in (stubs/): the plug-ins of the stand-in host and their event handlers. Events run
// their handlers by priority (in order of registration within one), skipping cancelled events
// for ignoreCancelled handlers; a handler takes every event its parameter type accepts.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

	private record Handler(Listener listener, Method method, EventHandler info, Plugin plugin) {
	}

	private final List<Plugin> plugins = new ArrayList<>();
	private final List<Handler> handlers = new ArrayList<>();

	/** Host side: adds a loaded plug-in. */
	public void addPlugin(Plugin plugin) {
		plugins.add(plugin);
	}

	public Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	public Plugin getPlugin(String name) {
		for (Plugin p : plugins)
			if (p.getName().equals(name))
				return p;
		return null;
	}

	public boolean isPluginEnabled(String name) {
		Plugin p = getPlugin(name);
		return p != null && p.isEnabled();
	}

	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled())
			return;
		Bukkit.getServer().print("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v"
				+ plugin.getDescription().getVersion());
		((org.bukkit.plugin.java.JavaPlugin) plugin).setEnabled(true);
	}

	/** Stops the plug-in, its handlers, tasks and services. */
	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled())
			return;
		Bukkit.getServer().print("[" + plugin.getName() + "] Disabling " + plugin.getName() + " v"
				+ plugin.getDescription().getVersion());
		((org.bukkit.plugin.java.JavaPlugin) plugin).setEnabled(false);
		handlers.removeIf(h -> h.plugin == plugin);
		Bukkit.getScheduler().cancelTasks(plugin);
		Bukkit.getServicesManager().unregisterAll(plugin);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Registers even for a disabled plug-in; Bukkit throws IllegalPluginAccessException then.
		Set<Method> methods = new LinkedHashSet<>();
		for (Method m : listener.getClass().getMethods())
			methods.add(m);
		for (Method m : listener.getClass().getDeclaredMethods())
			methods.add(m);
		for (Method m : methods) {
			EventHandler info = m.getAnnotation(EventHandler.class);
			if (info == null || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
				continue;
			m.setAccessible(true);
			handlers.add(new Handler(listener, m, info, plugin));
		}
	}

	/** Host side of HandlerList.unregisterAll. */
	public void unregisterEvents(Listener listener) {
		handlers.removeIf(h -> h.listener == listener);
	}

	public void callEvent(Event event) {
		List<Handler> run = new ArrayList<>();
		// A handler also gets subclasses of its event, so a PlayerMoveEvent handler here receives
		// PlayerTeleportEvent too; on Bukkit that event has its own handler list.
		for (Handler h : handlers)
			if (h.method.getParameterTypes()[0].isInstance(event))
				run.add(h);
		run.sort(Comparator.comparing(h -> h.info.priority()));
		for (Handler h : run) {
			if (h.info.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled())
				continue;
			if (!h.plugin.isEnabled())
				continue;
			try {
				h.method.invoke(h.listener, event);
			} catch (InvocationTargetException e) {
				Bukkit.getServer().print("Could not pass event " + event.getEventName() + " to " + h.plugin.getName());
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
