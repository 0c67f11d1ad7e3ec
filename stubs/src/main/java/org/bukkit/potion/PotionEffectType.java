// Stand-in for Bukkit's PotionEffectType: the effects the plug-in gives.
package org.bukkit.potion;

public enum PotionEffectType {
	BLINDNESS, POISON, INCREASE_DAMAGE, SPEED, DAMAGE_RESISTANCE
}
