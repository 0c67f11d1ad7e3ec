// Stand-in for Bukkit's Damageable: health, and death for a mob at 0.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.event.entity.EntityDeathEvent;

public class Damageable extends Entity {

	private double health, maxHealth;

	protected double defaultMaxHealth() {
		return 20;
	}

	// Runs after the death event of a mob that died.
	protected void died() {
	}

	public double getHealth() {
		return health;
	}

	public double getMaxHealth() {
		return maxHealth;
	}

	public void setMaxHealth(double maxHealth) {
		this.maxHealth = maxHealth;
		health = Math.min(health, maxHealth);
	}

	public void resetMaxHealth() {
		setMaxHealth(defaultMaxHealth());
	}

	// A mob at 0 leaves the world and its death event fires; players do not die.
	public void setHealth(double health) {
		this.health = Math.max(0, health);
		if (this.health == 0 && !(this instanceof Player) && getLocation().getWorld().getEntities().remove(this)) {
			Bukkit.getServer().getPluginManager().callEvent(new EntityDeathEvent((LivingEntity) this));
			died();
		}
	}
}
