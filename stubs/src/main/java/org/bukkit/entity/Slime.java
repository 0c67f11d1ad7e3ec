// Stand-in for Bukkit's Slime: on death one above size 1 splits in two of half its size.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.event.entity.SlimeSplitEvent;

public class Slime extends LivingEntity {

	private int size = 1;

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	protected double defaultMaxHealth() {
		return size * size;
	}

	@Override
	protected void died() {
		if (size < 2) {
			return;
		}
		SlimeSplitEvent event = new SlimeSplitEvent(this);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		for (int i = 0; i < 2; i++) {
			Slime child = getLocation().getWorld().spawn(getLocation(), Slime.class);
			child.setSize(size / 2);
			child.resetMaxHealth();
			child.setHealth(child.getMaxHealth());
		}
	}
}
