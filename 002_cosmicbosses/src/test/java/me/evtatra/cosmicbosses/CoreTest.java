/*
 * Runs the plug-in through console lines on a fresh Server per test and compares the printed text
 * with fixed strings. The hit maps, spawn flags and cooldown maps of Events and Core are static
 * and persist across tests. So before each start they are cleared, the config file is deleted and
 * rolls are fixed at 1. run collects only what its own lines print, and roll pins every percentage
 * roll.
 */
package me.evtatra.cosmicbosses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CoreTest {
	
	private static final File CONFIG = new File("plugins/CosmicBosses/config.yml");
	/**
	 * Collects every line the server prints, broadcasts and player messages alike.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	
	@BeforeEach
	void start() throws Exception {
		Events.broodMotherHits.clear();
		Events.kingSlimeHits.clear();
		Events.slimeDamageTaken.clear();
		Events.broodMotherIsSpawned = false;
		Events.kingSlimeIsSpawned = false;
		Core.cooldownTime.clear();
		Core.cooldownTask.clear();
		CONFIG.delete();
		roll(1);
		server = Server.start(new PrintStream(out, true));
	}
	
	// Runs console lines and returns what they printed.
	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.line(line);
		}
		return out.toString();
	}
	
	// Fixes every Util.percentage(100) roll.
	private static void roll(final int value) {
		Util.random = new Random() {
			@Override
			public int nextInt(int bound) {
				// The bound is ignored and percentage adds 1, so roll(v) yields v from percentage;
				// roll(80) returns 79 here.
				return value - 1;
			}
		};
	}
	
	@Test
	void enableWritesDefaultConfigKeepsOwnBossNamesAndHelpPrints() throws Exception {
		String config = new String(Files.readAllBytes(CONFIG.toPath()), "UTF-8");
		assertTrue(config.contains("KingSlimeCommandThirdPlace: give %player% emerald 1"));
		assertTrue(config.contains("  NoRewardMessage: '&7You did not place in the top 3, so you get no reward.'"));
		assertTrue(run("/cosmicboss").contains("Type /cosmicboss broodmother <player> to get a Brood Mother Boss!\n"));
		
		// Only the boss name is set, so egg names, rewards and messages must fall back to the
		// defaults.
		Files.write(CONFIG.toPath(), "BroodMotherName: '&4Spider Queen'\n".getBytes("UTF-8"));
		server = Server.start(new PrintStream(out, true));
		// The name from the file names the spawned boss; Server.print strips the translated §
		// code, leaving Spider Queen.
		assertTrue(run("join Steve", "cosmicboss broodmother Steve", "click Steve", "list").contains("#2 CaveSpider Spider Queen 2000.0/2000.0"));
		// The damage board appears, so the renamed boss still dies at 2000 damage.
		assertTrue(run("hit Steve 2 2000").contains("[broadcast] #1 Steve - 2000 damage\n"));
		assertEquals("BroodMotherName: '&4Spider Queen'\n", new String(Files.readAllBytes(CONFIG.toPath()), "UTF-8"));
	}
	
	@Test
	void commandGivesNamedEggsToOnlineAdminsChoice() {
		String given = run("join Steve", "cosmicboss broodmother Steve", "cosmicboss BroodMother steve", "list");
		assertTrue(given.startsWith("[Steve] You received a Brood Mother Spawn Egg!\nSuccessfully gave a Brood Mother Spawn Egg to Steve\n"));
		assertTrue(given.endsWith("Steve slot 0: MONSTER_EGG x2 Brood Mother Spawn Egg [Right-click a block to spawn the Brood Mother.]\n"));
		assertEquals("Usage: /cosmicboss kingslime <player>\n", run("cosmicboss kingslime Nobody"));
		// The command is sent as Steve rather than as the console, which always has permission,
		// and no egg may be given.
		assertFalse(run("as Steve cosmicboss kingslime Steve", "list").contains("King Slime"));
	}
	
	@Test
	void clickSpawnsBossOnceAndUsesEgg() {
		run("join Steve 10 64 -5", "cosmicboss broodmother Steve", "cosmicboss broodmother Steve");
		// Slot 0 holds the eggs and slots 1 to 35 take webs, so the inventory is full.
		for(int i = 1; i < 36; i++) {
			server.getPlayer("Steve").getInventory().setItem(i, new ItemStack(Material.WEB, 1));
		}
		String spawned = run("click Steve", "list");
		assertTrue(spawned.startsWith("[broadcast] The Brood Mother has spawned at 10, 64, -5!\n"));
		// Steve is #1, so the boss is #2; 2147483647 ticks is Integer.MAX_VALUE.
		assertTrue(spawned.contains("#2 CaveSpider Brood Mother 2000.0/2000.0 [INCREASE_DAMAGE(9, 2147483647 ticks), SPEED(0, 2147483647 ticks)] at 10 64 -5\n"));
		assertEquals("[Steve] A Brood Mother is already alive!\n", run("click Steve"));
		assertTrue(run("list").contains("Steve slot 0: MONSTER_EGG x1"));
		
		run("join Alex", "cosmicboss kingslime Alex");
		String slime = run("click Alex", "list");
		assertTrue(slime.contains("#4 Slime King Slime 2000.0/2000.0 [INCREASE_DAMAGE(19, 2147483647 ticks), DAMAGE_RESISTANCE(10, 2147483647 ticks)] at 0 64 0\n"));
		assertFalse(slime.contains("Alex slot"));
		assertEquals("", run("click Alex"));
	}
	
	@Test
	void kingSlimeDiesAtTotalOf5000WithoutSplitting() {
		run("join Steve", "join Alex", "cosmicboss kingslime Steve", "click Steve");
		// 4999 total damage still shows full health, because death is expected only at 5000.
		assertTrue(run("hit Steve 3 2000", "hit Alex 3 2999", "list").contains("#3 Slime King Slime 2000.0/2000.0"));
		String death = run("hit Alex 3 1", "list");
		assertTrue(death.contains("[broadcast] #1 Alex - 3000 damage\n[broadcast] #2 Steve - 2000 damage\n"));
		assertFalse(death.contains(" Slime "));
	}
	
	@Test
	void deathBroadcastsBoardAndRewardsTopThree() {
		run("join P1", "join P2", "join P3", "join P4", "cosmicboss broodmother P1", "click P1");
		String death = run("hit P1 5 100", "hit P2 5 300", "hit P4 5 100", "hit P3 5 2000");
		// P1 and P4 tie at 100 and are ordered by name. The give lines carry [server] because give
		// is not a declared command, and only the top three get one.
		assertEquals("[broadcast] ----- Brood Mother: Top Damage -----\n"
				+ "[broadcast] #1 P3 - 2000 damage\n[broadcast] #2 P2 - 300 damage\n"
				+ "[broadcast] #3 P1 - 100 damage\n[broadcast] #4 P4 - 100 damage\n"
				+ "[broadcast] ------------------------------------\n"
				+ "[server] give P3 diamond 3\n[server] give P2 diamond 2\n[server] give P1 diamond 1\n"
				+ "[P4] You did not place in the top 3, so you get no reward.\n", death);
		assertTrue(run("cosmicboss broodmother P1", "click P1").contains("The Brood Mother has spawned"));
	}
	
	@Test
	void hitOnBroodMotherRollsBlindnessPoisonAndSpiders() {
		run("join Steve", "cosmicboss broodmother Steve", "click Steve");
		roll(74);
		// 74 gives nothing; 75 starts blindness, 94 adds poison, and 95 spawns spiders.
		assertTrue(run("hit Steve 2 1", "list").contains("Steve 20.0/20.0 [] "));
		roll(75);
		assertTrue(run("hit Steve 2 1", "list").contains("Steve 20.0/20.0 [BLINDNESS(4, 40 ticks)] "));
		roll(94);
		String poisoned = run("hit Steve 2 1", "list");
		assertTrue(poisoned.contains("Steve 20.0/20.0 [BLINDNESS(4, 40 ticks), POISON(4, 40 ticks)] "));
		assertFalse(poisoned.contains("CaveSpider CaveSpider"));
		roll(95);
		// Split into 11 pieces, the text held ten plain cave spiders; the boss lists as CaveSpider
		// Brood Mother and never matches.
		assertEquals(11, run("hit Steve 2 1", "list").split("CaveSpider CaveSpider").length);
	}
	
	@Test
	void broodMotherPoisonsAndWebsNearbyPlayersOncePerCooldown() {
		// Alex at 30 blocks should be trapped by the web attack, and Far at 31 should not.
		run("join Steve", "join Alex 30 64 0", "join Far 31 64 0", "cosmicboss broodmother Steve", "click Steve");
		roll(95);
		// Far's hit with a roll of 95 spawns spiders numbered from #5.
		run("hit Far 4 1");
		assertEquals("", run("hit 5 Steve 1"));
		assertTrue(run("list").contains("Steve 19.0/20.0 [] "));
		roll(79);
		String bitten = run("hit 4 Steve 1", "list");
		// A roll of 79 gives poison for 100 ticks but places no web.
		assertTrue(bitten.contains("Steve 18.0/20.0 [POISON(4, 100 ticks)] "));
		assertFalse(bitten.contains("block"));
		server.getPlayer("Alex").getLocation().getBlock().setType(Material.WEB);
		roll(80);
		String move = run("hit 4 Steve 1", "list");
		assertTrue(move.startsWith("[Steve] The Brood Mother traps you in her web!\n[Alex] The Brood Mother traps you in her web!\n#1"));
		assertTrue(move.endsWith("block 0 64 0 WEB\nblock 30 64 0 WEB\n"));
		// Inside the cooldown, another roll of 80 does nothing.
		assertEquals("", run("hit 4 Steve 1", "tick 99"));
		assertTrue(run("list").contains("block 0 64 0 WEB"));
		// The 100th tick clears Steve's web; Alex's web, there before the attack, remains.
		String cleared = run("tick 1", "list");
		assertFalse(cleared.contains("block 0 64 0"));
		assertTrue(cleared.endsWith("block 30 64 0 WEB\n"));
		assertTrue(run("hit 4 Steve 1").contains("traps you"));
	}
}
