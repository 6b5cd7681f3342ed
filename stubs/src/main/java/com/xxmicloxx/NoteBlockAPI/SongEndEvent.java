// Stand-in (stubs/): a song player reached the end of its song.
package com.xxmicloxx.NoteBlockAPI;

import org.bukkit.event.Event;

public class SongEndEvent extends Event {

	private final SongPlayer player;

	public SongEndEvent(SongPlayer player) {
		this.player = player;
	}

	public SongPlayer getSongPlayer() {
		return player;
	}
}
