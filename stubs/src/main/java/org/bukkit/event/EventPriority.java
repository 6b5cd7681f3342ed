// Stand-in (stubs/): handler order; lower runs first, MONITOR last.
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
