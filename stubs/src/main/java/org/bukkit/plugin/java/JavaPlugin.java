// Stand-in (stubs/): the base class of a plug-in. The host sets what plugin.yml says before the
// plug-in is built, so the data folder is known in the constructor already.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	/** Set by the host just before it builds a plug-in. */
	public static PluginDescriptionFile loading;

	private final PluginDescriptionFile description;
	private final File dataFolder;
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	private FileConfiguration config;
	private boolean enabled;

	@SuppressWarnings("unchecked")
	protected JavaPlugin() {
		description = loading;
		dataFolder = new File(Bukkit.getServer().getPluginsFolder(), description.getName());
		for (Map.Entry<String, Map<String, Object>> e : description.getCommands().entrySet()) {
			PluginCommand c = new PluginCommand(e.getKey(), this);
			Map<String, Object> m = e.getValue() == null ? Map.of() : e.getValue();
			if (m.get("usage") != null)
				c.setUsage(String.valueOf(m.get("usage")));
			if (m.get("aliases") instanceof List<?> l)
				c.setAliases((List<String>) l);
			commands.put(e.getKey().toLowerCase(), c);
		}
	}

	@Override
	public String getName() {
		return description.getName();
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public File getDataFolder() {
		return dataFolder;
	}

	@Override
	public Server getServer() {
		return Bukkit.getServer();
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/** Host side: runs onEnable or onDisable. */
	public void setEnabled(boolean enabled) {
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		if (enabled)
			onEnable();
		else
			onDisable();
	}

	public PluginCommand getCommand(String name) {
		// Looks up names only, so an alias gives null here, while Bukkit's lookup goes through the
		// command map, where aliases are registered too.
		return commands.get(name.toLowerCase());
	}

	/** Host side: every command of this plug-in. */
	public Map<String, PluginCommand> getCommands() {
		return commands;
	}

	public FileConfiguration getConfig() {
		if (config == null)
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
