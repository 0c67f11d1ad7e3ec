package me.evtatra.cosmicbosses;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.SlimeSplitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

//Events handles boss spawning, damage tracking and the rewards on boss death.
public class Events implements Listener {

	Core plugin;

	/**
	 * Damage per player name on the Brood Mother, summed as int. It is read and cleared when the
	 * boss dies.
	 */
	public static HashMap<String, Integer> broodMotherHits = new HashMap<>();

	public static boolean broodMotherIsSpawned = false;

	//kingSlimeHits tells how much damage each player does on the KingSlime..
	public static HashMap<String, Integer> kingSlimeHits = new HashMap<>();

	//Is King Slime alive yet?
	public static boolean kingSlimeIsSpawned = false;

	//This is used for counting the slime damage taken!
	public static HashMap<String, Integer> slimeDamageTaken = new HashMap<>();

	public Events(Core pl) {
		plugin = pl;
	}

	@EventHandler
	public void onRightClick(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			if (player.getItemInHand() != null) { // Don't remove this or there will be errors.
				if (player.getItemInHand().hasItemMeta() && player.getItemInHand().getItemMeta().hasDisplayName()) {
					if (player.getItemInHand().getItemMeta().getDisplayName().equals(Util.transCodes(plugin.getConfig().getString("BroodMotherEggName")))) {
						if (broodMotherIsSpawned) {
							player.sendMessage(Util.transCodes(plugin.getConfig().getString("Messages.BroodMotherAlreadyExistsMessage")));
							return;
						}
						// The boss spawns at the player's block position, not the clicked block.
						// The flag is set after spawning and blocks a second egg until the boss
						// dies.
						spawnBroodMother(player.getLocation());

						broodMotherIsSpawned = true;
					} else if (player.getItemInHand().getItemMeta().getDisplayName().equals(Util.transCodes(plugin.getConfig().getString("KingSlimeEggName")))) {
						if (kingSlimeIsSpawned) {
							player.sendMessage(Util.transCodes(plugin.getConfig().getString("Messages.KingSlimeAlreadyExistsMessage")));
							return;
						}
						spawnKingSlime(player.getLocation());
						kingSlimeIsSpawned = true;

						//Remove the "spawn egg" option.
					}
					// This runs after the spawn branches. Both already-exists paths return first,
					// so an egg is used up only when a boss was spawned.
					if (player.getItemInHand().getItemMeta().getDisplayName().equals(Util.transCodes(plugin.getConfig().getString("BroodMotherEggName")))
							|| player.getItemInHand().getItemMeta().getDisplayName().equals(Util.transCodes(plugin.getConfig().getString("KingSlimeEggName")))) {

						if (player.getItemInHand().getAmount() > 1) // If they have more than one item to spawn the boss with...
						{ // removing it
							player.getItemInHand().setAmount(player.getItemInHand().getAmount() - 1);
						} else if (player.getItemInHand().getAmount() == 1) {
							player.setItemInHand(null);
						} // This gives the player either 0 or remaining eggs!
					} // This prevents the player from spamming these eggs.
				}
			}
		}
	}

	//The below is the event which tracks damage dealt to the bosses.
	@EventHandler
	public void onEntityDamageByEntity(EntityDamageByEntityEvent e) {
		if (e.getDamager() instanceof Player) {
			if (isKingSlime(e.getEntity())) {
				// The hit counts on the board before it can kill.
				if (kingSlimeHits.containsKey(e.getDamager().getName())) {
					// Totals are keyed by player name, and the death handler ranks and rewards by
					// that name.
					kingSlimeHits.put(e.getDamager().getName(), (int) e.getDamage() + kingSlimeHits.get(e.getDamager().getName()));
					//add damage to the existing total
				} else {
					kingSlimeHits.put(e.getDamager().getName(), (int) e.getDamage());
				} //start a new total
				// Damage is cast to int, so 7.9 counts as 7. The slime total lives under the
				// single key SlimeDamage.
				if (!slimeDamageTaken.containsKey("SlimeDamage")) {//If the slime does not contain the key
					slimeDamageTaken.put("SlimeDamage", (int) e.getDamage()); // put the key in the HashMap
				} else // slimeDamageTaken already contains the key SlimeDamage
				{ // therefore add current damage and existing slime damage.
					slimeDamageTaken.put("SlimeDamage", (int) e.getDamage() + slimeDamageTaken.get("SlimeDamage"));
					// Once the summed damage reaches 5000 the King Slime is killed outright,
					// whatever its health. The check runs only on hits after the first.
					if (slimeDamageTaken.get("SlimeDamage") >= 5000) { ((Damageable) e.getEntity()).setHealth(0); }// kill kingslime :(
				}
			} else if (isBroodMother(e.getEntity())) {

				if (broodMotherHits.containsKey(e.getDamager().getName())) {
					broodMotherHits.put(e.getDamager().getName(), (int) e.getDamage() + broodMotherHits.get(e.getDamager().getName()));

				} else {
					broodMotherHits.put(e.getDamager().getName(), (int) e.getDamage());
				}
			}

		}
	}

	@EventHandler
	public void onDeathBoss(EntityDeathEvent e) {
		if (isKingSlime(e.getEntity())) {

			Util.bcast(plugin.getConfig().getString("TopKillsBoardHeaderKingSlime"));

			TreeMap<String, Integer> sortedMap = Util.sortMapByValue(kingSlimeHits);
			int i = 0;
			for (Map.Entry<String, Integer> entry : sortedMap.entrySet()) {
				i++;
				Util.bcast(plugin.getConfig().getString("BoardPlayerBroadcastFormat").replace("%currentPlayer%", entry.getKey())
						.replace("%currentPlayerDamageTotal%", entry.getValue().toString()).replace("%rankingNumber%", Util.toString(i)));
			}

			Util.bcast(plugin.getConfig().getString("TopKillsBoardFooterKingSlime"));

			//Hand out the rewards by rank.
			i = 0;
			// Only the first three entries of the sorted map run a console command, with %player%
			// replaced by the name, so fewer damagers means fewer rewards. Later ranks get
			// NoRewardMessage only if online.
			for (Map.Entry<String, Integer> entry : sortedMap.entrySet()) {
				i++;
				//Here we want to give the player 1st, 2nd, and 3rd place money or items!

				if (i == 1) {// First place
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
							plugin.getConfig().getString("KingSlimeCommandFirstPlace").replace("%player%", entry.getKey()));
				} else if (i == 2) // Second place
				{
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
							plugin.getConfig().getString("KingSlimeCommandSecondPlace").replace("%player%", entry.getKey()));
				} else if (i == 3) // Third place
				{
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
							plugin.getConfig().getString("KingSlimeCommandThirdPlace").replace("%player%", entry.getKey()));
				}
				else // You do not get a reward because you did not place in the top 3!
				{
					Player player = Bukkit.getPlayer(entry.getKey());
					if (player != null) {
						player.sendMessage(Util.transCodes(plugin.getConfig().getString("Messages.NoRewardMessage")));
					}
				}// end of reward system.
			}

			// Reset after rewards so the next King Slime starts with empty tallies and a new egg
			// can spawn it.
			kingSlimeHits.clear();
			slimeDamageTaken.remove("SlimeDamage");
			kingSlimeIsSpawned = false;
		} // end of "if (isKingSlime(e.getEntity()))".
		// This is a separate check, not else-if, so both blocks would run for an entity matching
		// both names.
		if (isBroodMother(e.getEntity())) {

			Util.bcast(plugin.getConfig().getString("TopKillsBoardHeaderBroodMother"));

			TreeMap<String, Integer> sortedMap = Util.sortMapByValue(broodMotherHits);
			int i = 0;
			for (Map.Entry<String, Integer> entry : sortedMap.entrySet()) {
				i++;
				Util.bcast(plugin.getConfig().getString("BoardPlayerBroadcastFormat").replace("%currentPlayer%", entry.getKey())
						.replace("%currentPlayerDamageTotal%", entry.getValue().toString()).replace("%rankingNumber%", Util.toString(i)));
			}

			Util.bcast(plugin.getConfig().getString("TopKillsBoardFooterBroodMother"));

			i = 0;
			for (Map.Entry<String, Integer> entry : sortedMap.entrySet()) {
				i++;

				//Here we want to give the player 1st, 2nd, and 3rd place money or items!
				if (i == 1) {
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
							plugin.getConfig().getString("BroodMotherCommandFirstPlace").replace("%player%", entry.getKey()));
				} else if (i == 2) {
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
							plugin.getConfig().getString("BroodMotherCommandSecondPlace").replace("%player%", entry.getKey()));
				} else if (i == 3) {
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
							plugin.getConfig().getString("BroodMotherCommandThirdPlace").replace("%player%", entry.getKey()));
				}
				else // You do not get a reward because you did not place in the top 3!
				{
					Player player = Bukkit.getPlayer(entry.getKey());
					if (player != null) {
						player.sendMessage(Util.transCodes(plugin.getConfig().getString("Messages.NoRewardMessage")));
					}
				}

			}

			broodMotherHits.clear();
			broodMotherIsSpawned = false;
		} // End of "if (isBroodMother(e.getEntity()))".
	}

	@EventHandler
	public void slimeSplit(SlimeSplitEvent e) {
		if (isKingSlime(e.getEntity())) {
			// Cancelling the split means no smaller slimes appear when the King Slime dies.
			e.setCancelled(true);
		}
	}

	public void spawnBroodMother(Location loc) {
		CaveSpider boss = loc.getWorld().spawn(new Location(loc.getWorld(), loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()), CaveSpider.class);
		// Max health is raised first because Bukkit rejects setHealth above the current maximum.
		boss.setMaxHealth(2000);
		boss.setHealth(2000);
		// Integer.MAX_VALUE ticks keeps the effect for the entity's lifetime. Amplifier 9 is
		// Strength 10, and true forces it over any existing effect of that type.
		boss.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, Integer.MAX_VALUE, 9), true);
		boss.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0), true);

		boss.setCustomName(Util.transCodes(plugin.getConfig().getString("BroodMotherName")));
		Util.bcast(plugin.getConfig().getString("Messages.BroodMotherSpawnMessage").replace("%xCoordinate%", Util.toString(loc.getBlockX()))
				.replace("%yCoordinate%", Util.toString(loc.getBlockY())).replace("%zCoordinate%", Util.toString(loc.getBlockZ())));
	}

	public void spawnKingSlime(Location loc) {
		Slime boss = loc.getWorld().spawn(new Location(loc.getWorld(), loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()), Slime.class);
		boss.resetMaxHealth();
		boss.setMaxHealth(2000);
		boss.setHealth(2000);
		boss.setSize(5);
		// Amplifier 10 is Resistance 11, and 19 below is Strength 20.
		boss.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, Integer.MAX_VALUE, 10), true);
		boss.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE, Integer.MAX_VALUE, 19), true);
		boss.setCustomName(Util.transCodes(plugin.getConfig().getString("KingSlimeName")));

		Util.bcast(plugin.getConfig().getString("Messages.KingSlimeSpawnMessage").replace("%xCoordinate%", Util.toString(loc.getBlockX()))
				.replace("%yCoordinate%", Util.toString(loc.getBlockY())).replace("%zCoordinate%", Util.toString(loc.getBlockZ())));

	}

	// Checks if an entity is King Slime!

	public boolean isKingSlime(Entity e) {
		// Any entity whose name equals the translated KingSlimeName counts, and the config is read
		// on every call.
		if (e.getName().equals(Util.transCodes(plugin.getConfig().getString("KingSlimeName")))) {
			return true;
		}
		return false;
	}

	public boolean isBroodMother(Entity e) {
		if (e.getName().equals(Util.transCodes(plugin.getConfig().getString("BroodMotherName")))) {
			return true;
		}
		return false;
	}
}
