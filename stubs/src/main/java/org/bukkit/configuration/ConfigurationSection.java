// Stand-in (stubs/): a node of a configuration tree with dot-separated paths, kept in insertion order.
// Child sections share storage with their root; a Map value becomes a nested section.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ConfigurationSection {

	private final Map<String, Object> map = new LinkedHashMap<>();
	private final ConfigurationSection parent;
	private final String name;

	/** Creates a root section. */
	protected ConfigurationSection() {
		this(null, "");
	}

	private ConfigurationSection(ConfigurationSection parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getCurrentPath() {
		if (parent == null)
			return "";
		String p = parent.getCurrentPath();
		return p.isEmpty() ? name : p + "." + name;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public Object get(String path) {
		if (path == null)
			return null;
		if (path.isEmpty())
			return this;
		String[] parts = path.split("\\.", -1);
		ConfigurationSection sec = this;
		for (int i = 0; i < parts.length - 1; i++) {
			if (!(sec.map.get(parts[i]) instanceof ConfigurationSection next))
				return null;
			sec = next;
		}
		return sec.map.get(parts[parts.length - 1]);
	}

	public void set(String path, Object value) {
		if (path == null || path.isEmpty())
			return;
		String[] parts = path.split("\\.", -1);
		ConfigurationSection sec = this;
		for (int i = 0; i < parts.length - 1; i++) {
			Object o = sec.map.get(parts[i]);
			if (!(o instanceof ConfigurationSection)) {
				o = new ConfigurationSection(sec, parts[i]);
				sec.map.put(parts[i], o);
			}
			sec = (ConfigurationSection) o;
		}
		String key = parts[parts.length - 1];
		if (value == null)
			sec.map.remove(key);
		else
			sec.map.put(key, sec.wrap(key, value));
	}

	/** Turns a value given to set (or read from a file) into what is stored under key in this section. */
	private Object wrap(String key, Object value) {
		// A Map passed to set becomes a nested section or an ItemStack here, while Bukkit's set
		// stores the Map itself and turns maps into sections only when loading.
		if (value instanceof Map<?, ?> m) {
			ItemStack item = toItem(m);
			if (item != null)
				return item;
			ConfigurationSection child = new ConfigurationSection(this, key);
			m.forEach((k, v) -> child.set(String.valueOf(k), v));
			return child;
		}
		if (value instanceof ConfigurationSection s) {
			ConfigurationSection child = new ConfigurationSection(this, key);
			for (String k : s.getKeys(false))
				child.set(k, s.get(k));
			return child;
		}
		return plain(value);
	}

	/** Copies lists and turns serialized item maps into ItemStacks, for values held inside lists. */
	private static Object plain(Object value) {
		if (value instanceof List<?> l) {
			List<Object> copy = new ArrayList<>(l.size());
			for (Object o : l)
				copy.add(plain(o));
			return copy;
		}
		if (value instanceof Map<?, ?> m) {
			ItemStack item = toItem(m);
			if (item != null)
				return item;
			Map<Object, Object> copy = new LinkedHashMap<>();
			m.forEach((k, v) -> copy.put(k, plain(v)));
			return copy;
		}
		return value;
	}

	/** Rebuilds an ItemStack from its saved form, or null when the map is not one (or is broken). */
	private static ItemStack toItem(Map<?, ?> m) {
		// Name and lore are read from the item map itself, not from a nested meta map as in
		// Bukkit's saved ItemStack form.
		if (!ItemStack.class.getName().equals(m.get("==")))
			return null;
		try {
			Material type = Material.valueOf(String.valueOf(m.get("type")));
			int amount = m.get("amount") instanceof Number n ? n.intValue() : 1;
			short damage = m.get("damage") instanceof Number n ? n.shortValue() : 0;
			ItemStack item = new ItemStack(type, amount, damage);
			ItemMeta meta = item.getItemMeta();
			if (meta != null && (m.get("name") != null || m.get("lore") instanceof List)) {
				if (m.get("name") != null)
					meta.setDisplayName(String.valueOf(m.get("name")));
				if (m.get("lore") instanceof List<?> lore) {
					List<String> lines = new ArrayList<>();
					for (Object o : lore)
						lines.add(String.valueOf(o));
					meta.setLore(lines);
				}
				item.setItemMeta(meta);
			}
			return item;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : String.valueOf(o);
	}

	private Number number(String path) {
		Object o = get(path);
		if (o instanceof Number n)
			return n;
		// Strings are parsed here, so "5" gives getInt 5, while Bukkit's getInt returns the
		// default for anything that is not a Number.
		if (o instanceof String s) {
			try {
				return Long.parseLong(s.trim());
			} catch (NumberFormatException e) {
				try {
					return Double.parseDouble(s.trim());
				} catch (NumberFormatException e2) {
					return null;
				}
			}
		}
		return null;
	}

	public int getInt(String path) {
		Number n = number(path);
		return n == null ? 0 : n.intValue();
	}

	public int getInt(String path, int def) {
		// A non-number under path gives 0 here ("abc" with def 7 gives 0), where Bukkit returns
		// def, 7.
		return contains(path) ? getInt(path) : def;
	}

	public long getLong(String path) {
		Number n = number(path);
		return n == null ? 0L : n.longValue();
	}

	public double getDouble(String path) {
		Number n = number(path);
		return n == null ? 0.0 : n.doubleValue();
	}

	public boolean getBoolean(String path) {
		Object o = get(path);
		if (o instanceof Boolean b)
			return b;
		return o instanceof String s && Boolean.parseBoolean(s.trim());
	}

	public List<String> getStringList(String path) {
		List<String> out = new ArrayList<>();
		if (get(path) instanceof List<?> l)
			for (Object o : l)
				if (o != null)
					out.add(String.valueOf(o));
		return out;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection s ? s : null;
	}

	public boolean isConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection;
	}

	/** Direct child keys in order, or with deep every nested path relative to this section. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			keys.add(e.getKey());
			if (deep && e.getValue() instanceof ConfigurationSection s)
				for (String k : s.getKeys(true))
					keys.add(e.getKey() + "." + k);
		}
		return keys;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[path='" + getCurrentPath() + "', " + map + "]";
	}
}
