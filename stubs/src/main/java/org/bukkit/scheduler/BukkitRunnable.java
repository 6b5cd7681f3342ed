// Stand-in (stubs/): a task that can cancel itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	private BukkitTask task;

	public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		// Rescheduling is allowed here; Bukkit throws IllegalStateException once already
		// scheduled.
		return task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
	}

	/** Runs on the next tick. */
	public BukkitTask runTask(Plugin plugin) {
		return task = Bukkit.getScheduler().runTaskLater(plugin, this, 0);
	}

	public BukkitTask runTaskLater(Plugin plugin, long delay) {
		return task = Bukkit.getScheduler().runTaskLater(plugin, this, delay);
	}

	public int getTaskId() {
		return task.getTaskId();
	}

	public void cancel() {
		if (task == null)
			throw new IllegalStateException("Not scheduled yet");
		task.cancel();
	}
}
