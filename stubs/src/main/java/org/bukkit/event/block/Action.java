// Stand-in for Bukkit's Action: the stand-in's one click.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
