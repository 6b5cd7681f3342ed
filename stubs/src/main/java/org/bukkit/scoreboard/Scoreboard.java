// Stand-in (stubs/): a scoreboard with its objectives.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;

public class Scoreboard {

	private final List<Objective> objectives = new ArrayList<>();

	/**
	 * The criteria is dropped, unlike Bukkit, whose objectives keep it for getCriteria.
	 */
	public Objective registerNewObjective(String name, String criteria) {
		if (getObjective(name) != null)
			throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		Objective o = new Objective(this, name);
		objectives.add(o);
		return o;
	}

	public Objective getObjective(String name) {
		for (Objective o : objectives)
			if (o.getName().equals(name))
				return o;
		return null;
	}

	public Objective getObjective(DisplaySlot slot) {
		for (Objective o : objectives)
			if (o.getDisplaySlot() == slot)
				return o;
		return null;
	}

	void remove(Objective o) {
		objectives.remove(o);
	}
}
