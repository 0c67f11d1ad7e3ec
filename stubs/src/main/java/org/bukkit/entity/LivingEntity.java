// Stand-in for Bukkit's LivingEntity: potion effects, a custom name, and damage less resistance.
package org.bukkit.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Damageable {

	private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);

	public boolean addPotionEffect(PotionEffect effect) {
		return addPotionEffect(effect, false);
	}

	// Unless forced, a stronger effect of the same type stays.
	public boolean addPotionEffect(PotionEffect effect, boolean force) {
		PotionEffect old = effects.get(effect.getType());
		if (!force && old != null && old.getAmplifier() > effect.getAmplifier()) {
			return false;
		}
		effects.put(effect.getType(), effect);
		return true;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return effects.values();
	}

	public void setCustomName(String name) {
		this.name = name;
	}

	// Each level of resistance takes 20% off the damage.
	public void damage(double amount) {
		PotionEffect resistance = effects.get(PotionEffectType.DAMAGE_RESISTANCE);
		int levels = resistance == null ? 0 : resistance.getAmplifier() + 1;
		setHealth(getHealth() - amount * Math.max(0, 5 - levels) / 5);
	}
}
