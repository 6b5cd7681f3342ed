// Stand-in (stubs/): some potion effect types.
package org.bukkit.potion;

public enum PotionEffectType {
	SPEED, SLOW, REGENERATION, INVISIBILITY, POISON
}
