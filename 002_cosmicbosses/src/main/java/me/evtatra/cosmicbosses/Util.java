package me.evtatra.cosmicbosses;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Player;

public class Util {
	
	// Every roll comes from here; a test may replace it.
	public static Random random = new Random();
	
	// Turns '&' colour codes into '§' codes.
	public static String transCodes(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}
	
	// A whole number from 1 to max.
	public static int percentage(int max) {
		return random.nextInt(max) + 1;
	}
	
	// The Brood Mother's call for help: ordinary cave spiders at the location.
	public static void createCaveSpider(Location loc, int amount) {
		for(int i = 0; i < amount; i++) {
			loc.getWorld().spawn(loc, CaveSpider.class);
		}
	}
	
	// The players of the same world within radius blocks, the player included.
	public static List<Player> getNearbyPlayers(Player player, int radius) {
		ArrayList<Player> nearby = new ArrayList<>();
		for(Player p : player.getLocation().getWorld().getPlayers()) {
			if(p.getLocation().distance(player.getLocation()) <= radius) {
				nearby.add(p);
			}
		}
		return nearby;
	}
	
	public static void bcast(String s) {
		Bukkit.broadcastMessage(transCodes(s));
	}
	
	// Highest damage first; equal damage is ordered by name, so every player is kept.
	public static TreeMap<String, Integer> sortMapByValue(HashMap<String, Integer> map) {
		final HashMap<String, Integer> damage = new HashMap<>(map);
		TreeMap<String, Integer> sorted = new TreeMap<>(new Comparator<String>() {
			public int compare(String a, String b) {
				int c = damage.get(b).compareTo(damage.get(a));
				return c != 0 ? c : a.compareTo(b);
			}
		});
		sorted.putAll(damage);
		return sorted;
	}
	
	public static String toString(int i) {
		return String.valueOf(i);
	}
}
