// Stand-in (stubs/): the visual effects this project plays; the stand-in host prints them.
package org.bukkit;

public enum Effect {
	SMOKE, MOBSPAWNER_FLAMES
}
