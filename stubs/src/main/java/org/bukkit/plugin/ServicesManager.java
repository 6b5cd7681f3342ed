// Stand-in (stubs/): services by type, such as the economy and permission services of Vault.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

public class ServicesManager {

	private final List<RegisteredServiceProvider<?>> providers = new ArrayList<>();

	public <T> void register(Class<T> service, T provider, Plugin plugin) {
		providers.add(new RegisteredServiceProvider<>(service, provider, plugin));
	}

	public void unregisterAll(Plugin plugin) {
		providers.removeIf(r -> r.getPlugin() == plugin);
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		// First registered wins; Bukkit registers with a priority, highest winning.
		for (RegisteredServiceProvider<?> r : providers)
			if (r.getService() == service)
				return (RegisteredServiceProvider<T>) r;
		return null;
	}
}
