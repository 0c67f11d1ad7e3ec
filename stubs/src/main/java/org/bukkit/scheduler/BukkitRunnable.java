// Stand-in for Bukkit's BukkitRunnable: a task that the stand-in server runs on its ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	private long nextTick, period;
	private boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	// Runs at tick delay from now, then every period ticks, until cancelled.
	public void runTaskTimer(Plugin plugin, long delay, long period) {
		nextTick = Bukkit.getServer().getCurrentTick() + delay;
		this.period = period;
		Bukkit.getServer().schedule(this);
	}

	// Called by the server on each tick; false once cancelled.
	public boolean runIfDue(long tick) {
		if (!cancelled && tick == nextTick) {
			run();
			nextTick += period;
		}
		return !cancelled;
	}
}
