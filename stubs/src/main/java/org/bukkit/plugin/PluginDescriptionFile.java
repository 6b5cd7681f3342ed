// Stand-in (stubs/): what plugin.yml says: name, version, main class, commands.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final String name, version, main;
	private final Map<String, Map<String, Object>> commands;

	public PluginDescriptionFile(String name, String version, String main) {
		this(name, version, main, new LinkedHashMap<>());
	}

	private PluginDescriptionFile(String name, String version, String main, Map<String, Map<String, Object>> commands) {
		this.name = name;
		this.version = version;
		this.main = main;
		this.commands = commands;
	}

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream in) {
		Map<String, Object> map = new Yaml().load(in);
		// A missing key becomes the text "null" here; Bukkit throws InvalidDescriptionException
		// when name, version or main is missing.
		this.name = String.valueOf(map.get("name"));
		this.version = String.valueOf(map.get("version"));
		this.main = String.valueOf(map.get("main"));
		Map<String, Map<String, Object>> c = (Map<String, Map<String, Object>>) map.get("commands");
		this.commands = c == null ? new LinkedHashMap<>() : c;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public Map<String, Map<String, Object>> getCommands() {
		return commands;
	}
}
