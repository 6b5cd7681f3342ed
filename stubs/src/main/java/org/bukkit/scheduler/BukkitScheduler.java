// Stand-in (stubs/): a tick-driven scheduler. Time passes only when the host ticks (20 ticks a
// second); due tasks run in the order they were scheduled.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final List<BukkitTask> tasks = new ArrayList<>();
	private long tick;
	private int ids;

	BukkitTask schedule(Plugin plugin, Runnable task, long delay, long period) {
		// Throws IllegalStateException where Bukkit throws IllegalPluginAccessException.
		if (!plugin.isEnabled())
			throw new IllegalStateException("Plugin attempted to register task while disabled");
		BukkitTask t = new BukkitTask(++ids, plugin, task, tick + Math.max(1, delay), period);
		tasks.add(t);
		return t;
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, -1);
	}

	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, delay, Math.max(1, period));
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return runTaskTimer(plugin, task, delay, period).getTaskId();
	}

	public void cancelTask(int id) {
		for (BukkitTask t : tasks)
			if (t.getTaskId() == id)
				t.cancel();
	}

	public void cancelTasks(Plugin plugin) {
		for (BukkitTask t : tasks)
			if (t.getOwner() == plugin)
				t.cancel();
	}

	/** Host side: one tick passes and the tasks due run. */
	public void tick() {
		tick++;
		for (BukkitTask t : new ArrayList<>(tasks)) {
			if (t.cancelled || t.next > tick)
				continue;
			try {
				t.task.run();
			} catch (RuntimeException e) {
				Bukkit.getServer().print("Task #" + t.getTaskId() + " for " + t.getOwner().getName() + " generated an exception");
				e.printStackTrace();
			}
			if (t.period < 0)
				t.cancelled = true;
			else
				t.next = tick + t.period;
		}
		tasks.removeIf(BukkitTask::isCancelled);
	}
}
