// Stand-in (stubs/): plays a song to its listeners (printed, not heard) and fires SongEndEvent
// once the song's time has passed.
package com.xxmicloxx.NoteBlockAPI;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class SongPlayer {

	private final Song song;
	private final List<String> listeners = new ArrayList<>();
	private final NoteBlockAPI api;
	private boolean playing, destroyed;
	private long ticks;

	protected SongPlayer(Song song) {
		this.song = song;
		this.api = (NoteBlockAPI) Bukkit.getPluginManager().getPlugin("NoteBlockAPI");
		if (api != null)
			api.players.add(this);
	}

	public Song getSong() {
		return song;
	}

	public List<String> getPlayerList() {
		return new ArrayList<>(listeners);
	}

	public void addPlayer(Player p) {
		if (!listeners.contains(p.getName())) {
			listeners.add(p.getName());
			if (playing)
				hear(p);
		}
	}

	public void removePlayer(Player p) {
		listeners.remove(p.getName());
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		if (destroyed || this.playing == playing)
			return;
		this.playing = playing;
		if (playing)
			for (String name : listeners)
				if (Bukkit.getPlayer(name) != null)
					hear(Bukkit.getPlayer(name));
	}

	private void hear(Player p) {
		Bukkit.getServer().print("[" + p.getName() + "] (music " + song.getTitle() + " by " + song.getAuthor() + ")");
	}

	public void destroy() {
		destroyed = true;
		playing = false;
		if (api != null)
			api.players.remove(this);
	}

	/**
	 * The player stops once ticks × speed / 20 reaches the length: 20 song ticks at 20 a second
	 * end on the 20th call. No notes are played here, whereas NoteBlockAPI plays each note of the
	 * song.
	 */
	void tick() {
		if (!playing)
			return;
		ticks++;
		if (ticks * song.getSpeed() / 20 >= song.getLength()) {
			playing = false;
			ticks = 0;
			Bukkit.getPluginManager().callEvent(new SongEndEvent(this));
		}
	}
}
