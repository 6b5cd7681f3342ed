// Stand-in (stubs/): a file configuration stored as block-style YAML through SnakeYAML; ItemStacks are
// written as maps tagged with the key "==" and rebuilt on load.
package org.bukkit.configuration.file;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {

	/** Reads the file; a missing, unreadable or invalid file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			if (file != null && file.isFile())
				config.load(file);
		} catch (Exception e) {
			// No failure is logged here, unlike Bukkit, which logs why the file could not be
			// loaded.
			for (String key : config.getKeys(false))
				config.set(key, null);
		}
		return config;
	}

	private static Yaml yaml() {
		DumperOptions dump = new DumperOptions();
		dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		dump.setIndent(2);
		dump.setWidth(Integer.MAX_VALUE);
		dump.setAllowUnicode(true);
		LoaderOptions load = new LoaderOptions();
		return new Yaml(new SafeConstructor(load), new Representer(dump), dump, load);
	}

	@Override
	public String saveToString() {
		StringBuilder sb = new StringBuilder();
		String header = options().header();
		if (header != null && !header.isEmpty()) {
			for (String line : header.split("\r?\n", -1))
				sb.append(line.isEmpty() ? "#" : "# " + line).append('\n');
			sb.append('\n');
		}
		Map<String, Object> data = toMap(this);
		if (!data.isEmpty())
			sb.append(yaml().dump(data));
		return sb.toString();
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object data;
		try {
			data = yaml().load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e);
		}
		if (data != null && !(data instanceof Map))
			throw new InvalidConfigurationException("Top level of the YAML is not a map");
		for (String key : getKeys(false))
			set(key, null);
		if (data instanceof Map<?, ?> m)
			m.forEach((k, v) -> set(String.valueOf(k), v));
	}

	private static Map<String, Object> toMap(ConfigurationSection section) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String key : section.getKeys(false))
			out.put(key, toYaml(section.get(key)));
		return out;
	}

	/** Converts a stored value into plain maps, lists, strings, numbers and booleans for dumping. */
	private static Object toYaml(Object value) {
		if (value instanceof ConfigurationSection s)
			return toMap(s);
		if (value instanceof ItemStack item) {
			Map<String, Object> out = new LinkedHashMap<>();
			// Item stacks are written flatter than Bukkit writes them: amount is always written,
			// while Bukkit leaves it out when it is 1, and name and lore sit beside the type
			// instead of inside a nested meta map.
			out.put("==", ItemStack.class.getName());
			out.put("type", item.getType().name());
			out.put("amount", item.getAmount());
			if (item.getDurability() != 0)
				out.put("damage", (int) item.getDurability());
			ItemMeta meta = item.hasItemMeta() ? item.getItemMeta() : null;
			if (meta != null && meta.hasDisplayName())
				out.put("name", meta.getDisplayName());
			if (meta != null && meta.hasLore())
				out.put("lore", meta.getLore());
			return out;
		}
		if (value instanceof List<?> l) {
			List<Object> out = new ArrayList<>(l.size());
			for (Object o : l)
				out.add(toYaml(o));
			return out;
		}
		if (value instanceof Map<?, ?> m) {
			Map<String, Object> out = new LinkedHashMap<>();
			m.forEach((k, v) -> out.put(String.valueOf(k), toYaml(v)));
			return out;
		}
		if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean)
			return value;
		return value instanceof Enum<?> e ? e.name() : String.valueOf(value);
	}
}
