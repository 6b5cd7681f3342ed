// Stand-in (stubs/): an objective with entries and scores.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Objective {

	private final Scoreboard board;
	private final String name;
	private String displayName;
	private DisplaySlot slot;
	final Map<String, Integer> scores = new LinkedHashMap<>();
	private boolean registered = true;

	Objective(Scoreboard board, String name) {
		this.board = board;
		this.name = name;
		this.displayName = name;
	}

	void check() {
		if (!registered)
			throw new IllegalStateException("Unregistered scoreboard component");
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		check();
		displayName = name;
	}

	public DisplaySlot getDisplaySlot() {
		return slot;
	}

	public void setDisplaySlot(DisplaySlot slot) {
		check();
		// A slot may hold several objectives here; on Bukkit it holds one, so setting this one
		// clears any other there.
		this.slot = slot;
	}

	public Score getScore(String entry) {
		check();
		return new Score(this, entry);
	}

	public Score getScore(OfflinePlayer player) {
		return getScore(player.getName());
	}

	/** Host side: the entries and their scores. */
	public Map<String, Integer> getScores() {
		return scores;
	}

	public void unregister() {
		check();
		registered = false;
		board.remove(this);
	}
}
