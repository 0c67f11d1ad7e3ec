// Stand-in for Bukkit's CaveSpider.
package org.bukkit.entity;

public class CaveSpider extends LivingEntity {

	@Override
	protected double defaultMaxHealth() {
		return 12;
	}
}
