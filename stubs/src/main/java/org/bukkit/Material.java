// Stand-in for Bukkit's Material: the materials the plug-in uses.
package org.bukkit;

public enum Material {
	MONSTER_EGG, WEB, AIR
}
