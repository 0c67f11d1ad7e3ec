// Stand-in for Bukkit's SlimeSplitEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Slime;

/**
 * Lacks Bukkit's getCount and setCount for the number of slimes.
 */
public class SlimeSplitEvent {

	private final Slime entity;
	private boolean cancelled;

	public SlimeSplitEvent(Slime entity) {
		this.entity = entity;
	}

	public Slime getEntity() {
		return entity;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
