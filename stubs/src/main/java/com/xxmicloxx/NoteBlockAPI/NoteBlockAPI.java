// Stand-in (stubs/): the note block song plug-in, installed by the stand-in host. While enabled it
// moves every playing song player on by one server tick per tick.
package com.xxmicloxx.NoteBlockAPI;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class NoteBlockAPI extends JavaPlugin {

	final List<SongPlayer> players = new ArrayList<>();

	@Override
	public void onEnable() {
		getServer().getScheduler().runTaskTimer(this, () -> {
			for (SongPlayer sp : new ArrayList<>(players))
				sp.tick();
		}, 1, 1);
	}
}
