// Stand-in (stubs/): makes scoreboards; every player starts on the main one.
package org.bukkit.scoreboard;

public class ScoreboardManager {

	private final Scoreboard main = new Scoreboard();

	public Scoreboard getMainScoreboard() {
		return main;
	}

	public Scoreboard getNewScoreboard() {
		return new Scoreboard();
	}
}
