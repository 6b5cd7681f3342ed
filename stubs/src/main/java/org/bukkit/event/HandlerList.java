// Stand-in (stubs/): removes a listener's handlers from the server.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {

	public static void unregisterAll(Listener listener) {
		Bukkit.getPluginManager().unregisterEvents(listener);
	}
}
