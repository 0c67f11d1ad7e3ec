/*
 * Starts the boss plugin: on enable it makes sure config.yml exists and registers itself and an
 * Events listener, and both read the same plugin config. The cosmicboss command prints help or,
 * for holders of cosmicboss.admin, puts a named monster egg in an online player's inventory, and
 * Events later recognises that egg by its display name. Its own damage listener adds the Brood
 * Mother's random effects on players who hit it. When the Brood Mother bites, it sets a web trap
 * on nearby players that startCooldown clears five seconds later, and static maps keyed by move
 * name keep the trap from firing again meanwhile.
 */
package me.evtatra.cosmicbosses;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class Core extends JavaPlugin implements Listener {
	
	/**
	 * Seconds left per special move, keyed by move name; a key is present only while that move's
	 * webs still stand, and its presence is what blocks a repeat.
	 */
	public static HashMap<String, Integer> cooldownTime = new HashMap<String, Integer>();
	/**
	 * Timer task per move name, stored so startCooldown can start the task it has just put in;
	 * both maps are static and shared by every instance.
	 */
	public static HashMap<String, BukkitRunnable> cooldownTask = new HashMap<String, BukkitRunnable>();
	
	public void onEnable() {
		File f = new File(getDataFolder(), "config.yml");
		// Writes the defaults into a new config.yml only when none is on disk, so an existing
		// file's edited values are kept.
		if(!f.exists()) {
			getConfig().options().copyDefaults(true);
			saveConfig();
		}
		saveDefaultConfig();
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// Events receives this plugin so it can read the same config; both listeners handle
		// EntityDamageByEntityEvent independently of each other.
		Bukkit.getServer().getPluginManager().registerEvents(new Events(this), this);
	}
	
	/**
	 * Always returns true, so the server never prints a usage line of its own. Wrong argument
	 * counts or a missing permission end silently, and the help text needs no permission.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(args.length==0 && cmd.getName().equalsIgnoreCase("cosmicboss")) {
			sender.sendMessage(ChatColor.GOLD + "----------------- Cosmic Bosses Help ---------------");
			sender.sendMessage(ChatColor.GOLD + "Type /cosmicboss broodmother <player> to get a Brood Mother Boss!");
			sender.sendMessage(ChatColor.GOLD + "Type /cosmicboss kingslime <player> to get a King Slime Boss!");
			sender.sendMessage(ChatColor.GOLD + "Cosmic Bosses made by SampleAuthor.");
			sender.sendMessage(ChatColor.GOLD + "-----------------------------------------------------");
		}
		if(args.length==2 && cmd.getName().equalsIgnoreCase("cosmicboss") && sender.hasPermission("cosmicboss.admin")) {
			if(args[0].equalsIgnoreCase("broodmother")) {
				// Resolves online players only; an unknown or offline name falls through to the
				// usage message below.
				Player player = Bukkit.getPlayer(args[1]);
				if(player != null) {
					ItemStack item = new ItemStack(Material.MONSTER_EGG, 1);
					ItemMeta itemmeta = item.getItemMeta();
					// Events.onRightClick checks only this display name, so it must match
					// BroodMotherEggName after the same Util.transCodes pass or the egg spawns
					// nothing.
					itemmeta.setDisplayName(Util.transCodes(getConfig().getString("BroodMotherEggName")));
					ArrayList<String> lore = new ArrayList<String>();
					for(String s : getConfig().getStringList("BroodMotherEggLore")) {
						lore.add(Util.transCodes(s));
					}
					itemmeta.setLore(lore);
					item.setItemMeta(itemmeta);
					player.getInventory().addItem(item);
					player.sendMessage(Util.transCodes(getConfig().getString("Messages.ReceivedBroodMotherEggMessage")));
					sender.sendMessage(ChatColor.GREEN + "Successfully gave a Brood Mother Spawn Egg to " + player.getName());
					return true;
				}else{
					sender.sendMessage(ChatColor.RED + "Usage: /cosmicboss broodmother <player>");
				}
			}else if(args[0].equalsIgnoreCase("kingslime")) {
				Player player = Bukkit.getPlayer(args[1]);
				if(player != null) {
					ItemStack item = new ItemStack(Material.MONSTER_EGG, 1);
					ItemMeta itemmeta = item.getItemMeta();
					itemmeta.setDisplayName(Util.transCodes(getConfig().getString("KingSlimeEggName")));
					ArrayList<String> lore = new ArrayList<String>();
					for(String s : getConfig().getStringList("KingSlimeEggLore")) {
						lore.add(Util.transCodes(s));
					}
					itemmeta.setLore(lore);
					item.setItemMeta(itemmeta);
					player.getInventory().addItem(item);
					player.sendMessage(Util.transCodes(getConfig().getString("Messages.ReceivedKingSlimeEggMessage")));
					sender.sendMessage(Util.transCodes("Successfully gave a King Slime Egg to " + player.getName()));
					return true;
				}else{
					sender.sendMessage(ChatColor.RED + "Usage: /cosmicboss kingslime <player>");
				}
			}
		}
		return true;
	}
	
	/**
	 * Counts down from 5 on a timer that first runs after 20 ticks and then every 20 ticks, once a
	 * second. The fifth run takes the count 5, 4, 3, 2, 1 to 0, turns each recorded block back to
	 * air and removes both map entries, which lets the move fire again.
	 */
	public void startCooldown(final String s, final ArrayList<Location> loclist) {
		cooldownTime.put(s, 5);
		
		cooldownTask.put(s, new BukkitRunnable() {
			
			public void run() {
				cooldownTime.put(s, cooldownTime.get(s)-1);
				if(cooldownTime.get(s)==0) {
					for(Location loc : loclist) {
						loc.getBlock().setType(Material.AIR);
					}
					cooldownTime.remove(s);
					cooldownTask.remove(s);
					this.cancel();
				}
			}
		});
		cooldownTask.get(s).runTaskTimer(this, 20, 20);
	}
	
	@EventHandler
	public void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
		if(e.getDamager() instanceof Player) {
			Player player = (Player) e.getDamager();
			Location loc = e.getEntity().getLocation();
			// Drawn once per hit and checked against rising thresholds, so the effects stack: a
			// roll of 92 gives blindness and poison, and a roll of 95 or more also calls
			// Util.createCaveSpider at the boss.
			int roll = Util.percentage(100);
			if(e.getEntity().getName().equals(Util.transCodes("&5&lBrood Mother"))) {
				if(roll>=75) {
					// 40 ticks is two seconds, and amplifier 4 means level five.
					player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 40, 4));
				}
				if(roll>=90) {
					player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 40, 4));
				}
				if(roll>=95) {
					Util.createCaveSpider(loc, 10);
				}
			}
		}else if(e.getDamager() instanceof CaveSpider) {
			// The Brood Mother is a cave spider, so its bites arrive here; it is known only by the
			// custom name given in Events.spawnBroodMother.
			if(e.getEntity() instanceof Player && e.getDamager().getName().equals(Util.transCodes("&5&lBrood Mother"))) {
				Player player = (Player) e.getEntity();
				int roll = Util.percentage(100);
				// Every bite poisons for 100 ticks, five seconds, before the roll decides on the
				// web trap.
				player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 4));
				if(roll>=80) {
					// While an earlier trap's timer runs the move is skipped, though the poison
					// above still applies.
					if(cooldownTime.containsKey("BroodMother")) {
						return;
					}
					// The cast needs Util.getNearbyPlayers to return an ArrayList at run time, or
					// a ClassCastException ends the handler.
					ArrayList<Player> nearbyplayers = (ArrayList) Util.getNearbyPlayers(player, 30);
					ArrayList<Location> allLocations = new ArrayList<Location>();
					for(Player p : nearbyplayers) {
						p.sendMessage(Util.transCodes(getConfig().getString("Messages.BroodMotherSpecialMoveMessage")));
						// only air is webbed, so the clearing destroys no block
						if(p.getLocation().getBlock().getType() == Material.AIR) {
							p.getLocation().getBlock().setType(Material.WEB);
							// Records the location so startCooldown can clear the same block
							// later.
							allLocations.add(p.getLocation());
						}
					}
					// Starts the cooldown even when no block was webbed, so the move still waits
					// five seconds.
					startCooldown("BroodMother", allLocations);
				}
			}
		}
	}
}
