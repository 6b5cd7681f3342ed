// Stand-in (stubs/): a plug-in of the stand-in host.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;

public interface Plugin extends CommandExecutor {

	String getName();

	boolean isEnabled();

	File getDataFolder();

	Server getServer();

	PluginDescriptionFile getDescription();

	void onEnable();

	void onDisable();
}
