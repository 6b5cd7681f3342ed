// Stand-in (stubs/): the sounds the stand-in host knows (1.9-1.12 names); playing one prints a line.
package org.bukkit;

public enum Sound {
	ENTITY_PLAYER_LEVELUP, ENTITY_EXPERIENCE_ORB_PICKUP, BLOCK_NOTE_PLING, UI_BUTTON_CLICK
}
