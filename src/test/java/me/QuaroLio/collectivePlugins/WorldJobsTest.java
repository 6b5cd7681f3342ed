/*
 * Tests the world modules in the same way as PlayerJobsTest: configs are written with its static
 * write before start(), console lines are run, and the output or the config files are checked
 * afterwards.
 */
package me.QuaroLio.collectivePlugins;

import static me.QuaroLio.collectivePlugins.PlayerJobsTest.write;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Modules about the world: OreCooldown, EnderDelay, TimeLock, TimedItems, TimedRestart, SimpleSmelt, LogSpawn. */
class WorldJobsTest extends ServerTest {

	/**
	 * The notice given by the break that reaches the amount and starts the cooldown.
	 */
	private static final String WAIT = "[Alice] §7[§bOreCooldown§7] §7You can't break §6IRON_ORE §7for §c1 minute§7!";
	/**
	 * The refusal given for a break while the cooldown runs; the block then stays in place.
	 */
	private static final String CANT = "[Alice] §7[§cOreCooldown§7] §7Please wait before breaking §6IRON_ORE§7!";

	/**
	 * Places iron ore at x 64 1 and breaks it at once, so every call counts as one break.
	 */
	private String breakIron(String name, int x) {
		return run("block " + x + " 64 1 IRON_ORE", "break " + name + " " + x + " 64 1");
	}

	@Test
	void oreCooldownBlocksAfterTheAmountAgainAndAgain() throws Exception {
		write(folder, "orecooldown.yml", "iron:\n  amount: 2\n  cooldown: 1\n");
		start();
		run("join Alice");
		// With amount 2, the first break is silent, the second starts the 1-minute cooldown, and
		// the third is refused.
		hasNot(breakIron("Alice", 1), "OreCooldown");
		has(breakIron("Alice", 2), WAIT);
		has(breakIron("Alice", 3), CANT);
		has(run("show world"), "block IRON_ORE at world 3 64 1");
		hasNot(run("tick 1219"), "can now break");
		// The release notice comes on the 1220th tick after the cooldown started.
		has(run("tick 1"), "[Alice] §7[§bOreCooldown§7] §7You can now break §6IRON_ORE§7!");
		hasNot(breakIron("Alice", 3), "OreCooldown");
		// After a release the count starts over: one silent break, then the cooldown again.
		has(breakIron("Alice", 1), WAIT);
		has(breakIron("Alice", 2), CANT);
		has(run("tick 1220"), "You can now break");
		breakIron("Alice", 1);
		has(breakIron("Alice", 2), WAIT);
		run("quit Alice", "tick 1220", "join Alice");
		// A player who was away for 1220 ticks is free to break again after rejoining.
		hasNot(breakIron("Alice", 3), "OreCooldown");
	}

	@Test
	void oreCooldownSparesBypassCreativeAndDisabledWorlds() throws Exception {
		// The world is created as "test" but listed as Test, so the disabled-worlds match ignores
		// case.
		write(folder, "orecooldown.yml", "iron:\n  amount: 1\n  cooldown: 1\ndisabled-worlds:\n- Test\n");
		start();
		run("world test", "join Alice", "join Bob", "perm Bob oc.bypass", "perm Alice cmd.g");
		// With amount 1, a second break would normally start the cooldown, so breaking twice shows
		// the bypass.
		hasNot(breakIron("Bob", 1) + breakIron("Bob", 2), "OreCooldown");
		run("Alice: /g 1");
		hasNot(breakIron("Alice", 1) + breakIron("Alice", 2), "OreCooldown");
		run("Alice: /g 0", "move Alice 0 64 0 test");
		hasNot(run("block 1 64 1 IRON_ORE test", "break Alice 1 64 1", "block 1 64 1 IRON_ORE test", "break Alice 1 64 1"),
				"OreCooldown");
	}

	@Test
	void enderDelayLocksThePearlSlotInListedWorlds() throws Exception {
		start();
		run("world test", "join Alice", "hold Alice ENDER_PEARL 3", "throw Alice", "tick 20");
		// In the first world the pearl is simply used, so 3 becomes 2.
		has(run("show Alice"), "inventory {0: ENDER_PEARL x 2}");
		run("move Alice 0 64 0 test", "throw Alice", "tick 20", "drop Alice", "click Alice 0");
		String out = run("show Alice", "show world test");
		// In the test world the pearl slot turns into five firework charges, and neither dropping
		// nor clicking them removes them or spills an item.
		has(out, "inventory {0: FIREWORK_CHARGE x 5}");
		hasNot(out, "DROPPED_ITEM");
		run("tick 99");
		// After 99 more ticks the charge count is 1, and one more tick gives the pearls back.
		has(run("show Alice"), "inventory {0: FIREWORK_CHARGE x 1}");
		run("tick 1");
		has(run("show Alice"), "inventory {0: ENDER_PEARL x 2}");
		run("perm Alice ed.bypass", "throw Alice", "tick 20");
		has(run("show Alice"), "inventory {0: ENDER_PEARL x 2}");
		// The pearls are back after a quit and rejoin, with 220 ticks passed in all.
		run("perm Alice -ed.bypass", "throw Alice", "tick 20", "quit Alice", "tick 20", "join Alice", "tick 200");
		has(run("show Alice"), "inventory {0: ENDER_PEARL x 2}");
	}

	@Test
	void timeLockHoldsTimeAndWeatherAndAddsNewWorlds() throws Exception {
		write(folder, "timelock.yml", "world:\n  time: 6000\n  weather: thunder\n");
		start();
		run("join Alice", "op Alice", "tick 1", "Alice: /night", "tick 1", "world other", "tick 1");
		// /night does not change the locked time, and thunder holds.
		has(run("show world"), "time 6000, storm true, thunder true");
		// A world created later is added to timelock.yml with weather normal and time -1.
		has(Files.readString(new File(folder, "plugins/CollectivePlugins/timelock.yml").toPath()),
				"other:\n  weather: normal\n  time: -1");
	}

	@Test
	void timedItemsGivesTheItemEveryDelayUntilDisabled() throws Exception {
		// delay is in seconds, so items come every 40 ticks.
		write(folder, "TimedItems/config.yml", "delay: 2\n");
		start();
		run("join Alice", "join Bob", "perm Bob timeditems.double", "tick 39");
		has(run("show Alice"), "inventory {}");
		run("tick 1");
		has(run("show Alice"), "inventory {0: COOKIE x 1 \"§b§lCOOKIE\" [An amazing cookie]}");
		// timeditems.double gives two cookies at once.
		has(run("show Bob"), "inventory {0: COOKIE x 2 ");
		// Disabling and re-enabling restarts the count, so 39 ticks after re-enabling Alice still
		// has one cookie.
		run("/cp disable TimedItems", "tick 10", "/cp enable TimedItems", "tick 39");
		has(run("show Alice"), "COOKIE x 1 ");
		run("tick 1", "/cp disable TimedItems", "tick 80");
		has(run("show Alice"), "COOKIE x 2 ");
		// An item id that the server cannot use gives no cookie and no exception after the
		// restart.
		write(folder, "TimedItems/config.yml", "delay: 2\nitem:\n  id: 9999\n");
		restart();
		hasNot(run("join Carl", "tick 40", "show Carl"), "exception", "COOKIE");
	}

	@Test
	void timedRestartShutsDownAfterItsDelayUnlessDisabled() throws Exception {
		write(folder, "TimedRestart/config.yml", "delay: 5\n");
		start();
		// The 200 ticks while disabled do not count; after re-enabling, the shutdown comes on the
		// 100th tick, which is 5 seconds.
		hasNot(run("/cp disable TimedRestart", "tick 200", "/cp enable TimedRestart", "tick 99"), "Stopping server");
		has(run("tick 1"), "Stopping server");
	}

	@Test
	void simpleSmeltDropsIngotsUnlessCreative() throws Exception {
		start();
		run("join Alice", "perm Alice cmd.g", "block 1 64 1 GOLD_ORE", "block 2 64 1 IRON_ORE", "break Alice 1 64 1",
				"break Alice 2 64 1", "Alice: /g 1", "block 3 64 1 GOLD_ORE", "break Alice 3 64 1");
		String world = run("show world");
		// Each ore drops its ingot where it was broken, while a break in creative mode drops
		// nothing.
		has(world, "DROPPED_ITEM GOLD_INGOT x 1 at world 1 64 1", "DROPPED_ITEM IRON_INGOT x 1 at world 2 64 1");
		hasNot(world, "ORE", "3 64 1");
	}

	@Test
	void logSpawnSetsTheSpawnAndTakesPlayersThere() throws Exception {
		start();
		run("join Alice", "op Alice");
		has(run("Alice: /spawn", "move Alice 1 -2 1"), "§7Please set the spawn using §6/logspawn§7.");
		has(run("move Alice 5 70 5", "Alice: /logspawn"), "You've set the spawn.");
		run("move Alice 20 70 20", "Alice: /spawn", "join Bob", "move Bob 40 70 40");
		has(run("show Alice"), "at world 5 70 5 ");
		has(run("Bob: /spawn"), "[Bob] §7[§cLogSpawn§7] §7No permission!");
		run("Alice: /spawn Bob");
		has(run("show Bob"), "at world 5 70 5 ");
		// Falling below the world, at y -1, sends Bob to the spawn, and so do respawning and
		// rejoining.
		run("move Bob 40 -1 40");
		has(run("show Bob"), "at world 5 70 5 ");
		run("move Bob 40 70 40", "kill Alice Bob", "respawn Bob");
		has(run("show Bob"), "at world 5 70 5 ");
		run("move Bob 40 70 40", "quit Bob", "join Bob");
		has(run("show Bob"), "at world 5 70 5 ");
	}
}
