// Stand-in for Bukkit's Block: one block position of the stand-in world.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final String position;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		position = x + " " + y + " " + z;
	}

	public Material getType() {
		return world.getBlocks().getOrDefault(position, Material.AIR);
	}

	/**
	 * No physics here, unlike Bukkit's setType, which applies them.
	 */
	public void setType(Material type) {
		if (type == Material.AIR) {
			world.getBlocks().remove(position);
		} else {
			world.getBlocks().put(position, type);
		}
	}
}
