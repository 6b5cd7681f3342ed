// Stand-in (stubs/): a song player heard wherever the listeners are.
package com.xxmicloxx.NoteBlockAPI;

public class RadioSongPlayer extends SongPlayer {

	public RadioSongPlayer(Song song) {
		super(song);
	}
}
