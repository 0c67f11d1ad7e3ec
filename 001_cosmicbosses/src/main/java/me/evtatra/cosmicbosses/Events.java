/*
 * Runs the lifecycle of two bosses, the Brood Mother cave spider and the King Slime.
 * Right-clicking a block with an egg whose display name matches the config spawns the boss at the
 * player, uses up one egg and sets a static flag, which allows one boss of each kind at a time.
 * Player hits on a boss add truncated damage to a per-name total in a static map, and the King
 * Slime's overall total can also force its death. When a boss dies, the totals are broadcast as a
 * ranked board and console commands reward the first three names. The map and flag are then reset
 * so another boss can be spawned.
 */
package me.evtatra.cosmicbosses;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.SlimeSplitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@SuppressWarnings("deprecation")
public class Events implements Listener {
	
	/**
	 * Source of the config read for egg names, messages and reward commands.
	 */
	Core plugin;
	
	/**
	 * Player name to summed whole damage dealt to the Brood Mother, kept until its death.
	 */
	public static HashMap<String, Integer> broodMotherHits = new HashMap<String, Integer>();
	/**
	 * True from spawning until the death handler runs, and blocks a second Brood Mother.
	 */
	public static boolean broodMotherIsSpawned = false;
	
	public static HashMap<String, Integer> kingSlimeHits = new HashMap<String, Integer>();
	public static boolean kingSlimeIsSpawned = false;
	/**
	 * Holds one key, SlimeDamage, with the King Slime's total damage from all players;
	 * kingSlimeHits splits the same damage by player.
	 */
	public static HashMap<String, Integer> slimeDamageTaken = new HashMap<String, Integer>();
	
	public Events(Core pl) {
		plugin = pl;
	}
	
	@EventHandler
	public void onRightClick(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		// Only clicks on a block spawn a boss; clicks in the air do nothing here.
		if(e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			// only named items can be boss eggs
			ItemStack hand = player.getItemInHand();
			if(hand == null || !hand.hasItemMeta() || !hand.getItemMeta().hasDisplayName()) {
				return;
			}
			if(player.getItemInHand().getItemMeta().getDisplayName().equals(Util.transCodes(plugin.getConfig().getString("BroodMotherEggName")))) {
				// Returns before the egg is taken, so a refused spawn costs no egg.
				if(broodMotherIsSpawned) {
					player.sendMessage(Util.transCodes(plugin.getConfig().getString("Messages.BroodMotherAlreadyExistsMessage")));
					return;
				}
				// Spawns at the player's own position, not at the clicked block.
				spawnBroodMother(player.getLocation());
				broodMotherIsSpawned = true;
			}else if(player.getItemInHand().getItemMeta().getDisplayName().equals(Util.transCodes(plugin.getConfig().getString("KingSlimeEggName")))) {
				if(kingSlimeIsSpawned) {
					player.sendMessage(Util.transCodes(plugin.getConfig().getString("Messages.KingSlimeAlreadyExistsMessage")));
					return;
				}
				spawnKingSlime(player.getLocation());
				kingSlimeIsSpawned = true;
			}
			// Refusals have already returned, so a name match here means a boss was just spawned
			// and one egg is used up.
			if(player.getItemInHand().getItemMeta().getDisplayName().equals(Util.transCodes(plugin.getConfig().getString("BroodMotherEggName"))) || player.getItemInHand().getItemMeta().getDisplayName().equals(Util.transCodes(plugin.getConfig().getString("KingSlimeEggName")))) {
				if(player.getItemInHand().getAmount() > 1) {
					player.getItemInHand().setAmount(player.getItemInHand().getAmount() - 1);
				}else if(player.getItemInHand().getAmount() == 1) {
					// The last egg is removed by clearing the hand, not by setting an amount of
					// zero.
					player.setItemInHand(null);
				}
			}
		}
	}
	
	@EventHandler
	public void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
		// Only direct hits by a player count; an arrow's damage, for example, has a projectile as
		// damager and is not recorded.
		if(e.getDamager() instanceof Player) {
			if(e.getEntity().getName().equals(Util.transCodes("&e&lKing Slime"))) {
				// the hit counts on the board before it can kill
				if(kingSlimeHits.containsKey(e.getDamager().getName())) {
					// The cast drops fractions: hits of 7.9 and 4.5 add 7 and 4, for a total of
					// 11.
					kingSlimeHits.put(e.getDamager().getName(), (int) e.getDamage() + kingSlimeHits.get(e.getDamager().getName()));
				}else{
					kingSlimeHits.put(e.getDamager().getName(), (int) e.getDamage());
				}
				if(!slimeDamageTaken.containsKey("SlimeDamage")) {
					slimeDamageTaken.put("SlimeDamage", (int) e.getDamage());
				}else{
					slimeDamageTaken.put("SlimeDamage", (int) e.getDamage() + slimeDamageTaken.get("SlimeDamage"));
					// kill the King Slime once its total damage taken reaches 5000
					if(slimeDamageTaken.get("SlimeDamage") >= 5000) {
						((Damageable)e.getEntity()).setHealth(0);
					}
				}
			}else if(e.getEntity().getName().equals(Util.transCodes("&5&lBrood Mother"))) {
				if(broodMotherHits.containsKey(e.getDamager().getName())) {
					broodMotherHits.put(e.getDamager().getName(), (int) e.getDamage() + broodMotherHits.get(e.getDamager().getName()));
				}else{
					broodMotherHits.put(e.getDamager().getName(), (int) e.getDamage());
				}
			}
		}
	}
	
	@EventHandler
	public void onDeathBoss(EntityDeathEvent e) {
		// Bosses are told apart by the custom name their spawn method sets.
		if(e.getEntity().getName().equals(Util.transCodes("&e&lKing Slime"))) {
			Util.bcast(plugin.getConfig().getString("TopKillsBoardHeaderKingSlime"));
			// Rank numbers follow the iteration order of the map Util.sortMapByValue returns, so
			// both the board and the rewards below depend on that order.
			TreeMap<String, Integer> sortedMap = Util.sortMapByValue(kingSlimeHits);
			int i = 0;
			for(Map.Entry<String, Integer> entry : sortedMap.entrySet()) {
				i++;
				// With the format '%rankingNumber%. %currentPlayer% - %currentPlayerDamageTotal%',
				// a player named Steve in first place with 340 damage shows as '1. Steve - 340'.
				Util.bcast(plugin.getConfig().getString("BoardPlayerBroadcastFormat").replace("%currentPlayer%", entry.getKey()).replace("%currentPlayerDamageTotal%", entry.getValue().toString()).replace("%rankingNumber%", Util.toString(i)));
			}
			Util.bcast(plugin.getConfig().getString("TopKillsBoardFooterKingSlime"));
			i=0;
			// A second pass in the same order: ranks 1 to 3 run their configured command from the
			// console with %player% replaced by the name, and each later rank gets NoRewardMessage
			// if still online. With two damagers, only the first- and second-place commands run.
			for(Map.Entry<String, Integer> entry : sortedMap.entrySet()) {
				i++;
				if(i==1) {
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), plugin.getConfig().getString("KingSlimeCommandFirstPlace").replace("%player%", entry.getKey()));
				}else if(i==2) {
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), plugin.getConfig().getString("KingSlimeCommandSecondPlace").replace("%player%", entry.getKey()));
				}else if(i==3) {
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), plugin.getConfig().getString("KingSlimeCommandThirdPlace").replace("%player%", entry.getKey()));
				}else{
					Player player = Bukkit.getPlayer(entry.getKey());
					if(player != null) {
						player.sendMessage(Util.transCodes(plugin.getConfig().getString("Messages.NoRewardMessage")));
					}
				}
			}
			// Resetting here lets a new King Slime egg work again and starts its totals from zero.
			kingSlimeHits.clear();
			slimeDamageTaken.remove("SlimeDamage");
			kingSlimeIsSpawned = false;
		}
		// Same board, rewards and reset for the Brood Mother, with its own config keys; it has no
		// separate damage-total map to clear.
		if(e.getEntity().getName().equals(Util.transCodes("&5&lBrood Mother"))) {
			Util.bcast(plugin.getConfig().getString("TopKillsBoardHeaderBroodMother"));
			TreeMap<String, Integer> sortedMap = Util.sortMapByValue(broodMotherHits);
			int i = 0;
			for(Map.Entry<String, Integer> entry : sortedMap.entrySet()) {
				i++;
				Util.bcast(plugin.getConfig().getString("BoardPlayerBroadcastFormat").replace("%currentPlayer%", entry.getKey()).replace("%currentPlayerDamageTotal%", entry.getValue().toString()).replace("%rankingNumber%", Util.toString(i)));
			}
			Util.bcast(plugin.getConfig().getString("TopKillsBoardFooterBroodMother"));
			i=0;
			for(Map.Entry<String, Integer> entry : sortedMap.entrySet()) {
				i++;
				if(i==1) {
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), plugin.getConfig().getString("BroodMotherCommandFirstPlace").replace("%player%", entry.getKey()));
				}else if(i==2) {
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), plugin.getConfig().getString("BroodMotherCommandSecondPlace").replace("%player%", entry.getKey()));
				}else if(i==3) {
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), plugin.getConfig().getString("BroodMotherCommandThirdPlace").replace("%player%", entry.getKey()));
				}else{
					Player player = Bukkit.getPlayer(entry.getKey());
					if(player != null) {
						player.sendMessage(Util.transCodes(plugin.getConfig().getString("Messages.NoRewardMessage")));
					}
				}
			}
			broodMotherHits.clear();
			broodMotherIsSpawned = false;
		}
	}
	
	@EventHandler
	public void slimeSplit(SlimeSplitEvent e) {
		if(e.getEntity().getName().equals(Util.transCodes("&e&lKing Slime"))) {
			// Cancelling stops the dying King Slime from breaking into smaller slimes.
			e.setCancelled(true);
		}
	}
	
	public void spawnBroodMother(Location loc) {
		// The block coordinates are floored, so a player at x 10.7, z -3.2 gets a boss at x 10.0,
		// z -4.0, on the block corner.
		CaveSpider boss = loc.getWorld().spawn(new Location(loc.getWorld(), loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()), CaveSpider.class);
		// Max health is raised first, because Bukkit rejects a health above the current maximum.
		boss.setMaxHealth(2000);
		boss.setHealth(2000);
		// Integer.MAX_VALUE ticks keeps the effect on for the boss's life; amplifier 9 is level
		// ten, and true replaces any effect of the same type.
		boss.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, Integer.MAX_VALUE, 9), true);
		boss.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0), true);
		// Every handler compares against this name to recognise the boss, so it must stay equal to
		// the strings used there.
		boss.setCustomName(Util.transCodes("&5&lBrood Mother"));
		Util.bcast(plugin.getConfig().getString("Messages.BroodMotherSpawnMessage").replace("%xCoordinate%", Util.toString(loc.getBlockX())).replace("%yCoordinate%", Util.toString(loc.getBlockY())).replace("%zCoordinate%", Util.toString(loc.getBlockZ())));
	}
	
	public void spawnKingSlime(Location loc) {
		Slime boss = loc.getWorld().spawn(new Location(loc.getWorld(), loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()), Slime.class);
		// Resets the maximum before raising it to 2000, so a health of 2000 then fits within it.
		boss.resetMaxHealth();
		boss.setMaxHealth(2000);
		boss.setHealth(2000);
		boss.setSize(5);
		boss.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, Integer.MAX_VALUE, 10), true);
		// Resistance at amplifier 10 and strength at amplifier 19 are levels eleven and twenty,
		// with the same permanent, forced settings as the Brood Mother's effects.
		boss.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, Integer.MAX_VALUE, 19), true);
		boss.setCustomName(Util.transCodes("&e&lKing Slime"));
		// Broadcasts the spawn, with the block coordinates filled into the message placeholders.
		Util.bcast(plugin.getConfig().getString("Messages.KingSlimeSpawnMessage").replace("%xCoordinate%", Util.toString(loc.getBlockX())).replace("%yCoordinate%", Util.toString(loc.getBlockY())).replace("%zCoordinate%", Util.toString(loc.getBlockZ())));
	}
}
