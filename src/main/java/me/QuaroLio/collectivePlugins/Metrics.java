package me.QuaroLio.collectivePlugins;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the plug-in statistics client: its statistics service cannot be reached from here,
 * so this sends nothing.
 */
public class Metrics {

	public Metrics(Plugin plugin) throws IOException {
	}

	public boolean start() {
		return false;
	}
}
