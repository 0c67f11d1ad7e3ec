// Stand-in for Bukkit's World: the stand-in server's one world, its living entities and its non-air blocks.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class World {

	private final List<LivingEntity> entities = new ArrayList<>();
	private final Map<String, Material> blocks = new TreeMap<>();
	private int lastId;

	public <T extends LivingEntity> T spawn(Location loc, Class<T> type) {
		try {
			return add(type.getDeclaredConstructor().newInstance(), loc);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	// Numbers the entity and places it at its type's full health.
	<T extends LivingEntity> T add(T entity, Location loc) {
		entity.setup(loc, ++lastId);
		entity.resetMaxHealth();
		entity.setHealth(entity.getMaxHealth());
		entities.add(entity);
		return entity;
	}

	// The living entities; one that dies is removed from this list.
	public List<LivingEntity> getEntities() {
		return entities;
	}

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<>();
		for (LivingEntity e : entities) {
			if (e instanceof Player) {
				players.add((Player) e);
			}
		}
		return players;
	}

	// Material by block position "x y z"; air is not kept.
	public Map<String, Material> getBlocks() {
		return blocks;
	}
}
