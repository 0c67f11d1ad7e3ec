// Stand-in for Bukkit's Entity: a numbered thing in the stand-in world.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {

	// The custom name where set, else the player's or the type's name.
	protected String name = getClass().getSimpleName();
	private Location location;
	private int id;

	// Called by the world that places the entity.
	public void setup(Location location, int id) {
		this.location = location;
		this.id = id;
	}

	public Location getLocation() {
		return location;
	}

	public int getEntityId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
