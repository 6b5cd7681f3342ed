/*
 * Tests the player modules by writing their config files under plugins/CollectivePlugins, starting
 * the server with start(), then feeding console lines through run() and matching the printed
 * output with has and hasNot. Configs are written before start() so that they exist when the
 * modules load. Each test starts its own server in a fresh temporary folder. write is static so
 * that WorldJobsTest can import it.
 */
package me.QuaroLio.collectivePlugins;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Modules about players: AntiPVPLog, Newbie, Kill+, NoPotionBottles, RespawnMessage, mcJail. */
class PlayerJobsTest extends ServerTest {

	/**
	 * Creates the missing parent folders first, so nested paths such as Newbie/config.yml work,
	 * then writes the text over any existing file.
	 */
	static void write(File folder, String path, String text) throws Exception {
		File f = new File(folder, "plugins/CollectivePlugins/" + path);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
	}

	@Test
	void antiPvpLogTagsBothEndsAfterElevenSecondsAndDropsOnQuit() throws Exception {
		start();
		run("/cp disable Newbie", "join Alice", "join Bob", "join Carl", "nick Alice");
		has(run("shoot Alice Bob"), "[Alice] §7[§bAntiPVPLog§7] §7You are in combat with §6Bob", "[Bob] §7[§bAntiPVPLog§7] §7You are in combat with §6Nick1");
		run("tick 200");
		// The hit at tick 200 renews both tags. The next 219 ticks pass in silence and the 220th,
		// which is 11 seconds at 20 ticks a second, ends combat, so the hit restarted the timer.
		hasNot(run("hit Bob Alice", "tick 219"), "combat");
		has(run("tick 1"), "[Alice] §7[§bAntiPVPLog§7] §7You are no longer in combat!", "[Bob] §7[§bAntiPVPLog§7] §7You are no longer in combat!");
		// Only Bob is tagged by this hit, so his three diamonds drop when he quits, while untagged
		// Carl keeps his emerald.
		run("hold Bob DIAMOND 3", "hold Carl EMERALD", "hit Alice Bob", "quit Bob", "quit Carl");
		String world = run("show world");
		has(world, "DROPPED_ITEM DIAMOND x 3");
		hasNot(world, "EMERALD");
		has(run("join Bob", "show Bob"), "inventory {}");
	}

	@Test
	void newbieIsProtectedForTheConfiguredTimeOnFirstJoinOnly() throws Exception {
		// time is in minutes, so the protection lasts 1200 ticks.
		write(folder, "Newbie/config.yml", "time: 1\n");
		start();
		run("join Alice");
		has(run("tick 10"), "[Alice] §7[§bNewbie§7] §7You are now protected for §c1 minute§7!");
		// Fall damage and void damage are both cancelled, and after falling to y -10 Alice is put
		// back at 0 64 0.
		run("damage Alice FALL 5", "move Alice 3 -10 3", "damage Alice VOID 5");
		has(run("show Alice"), "at world 0 64 0 ", "health 20.0/");
		hasNot(run("tick 1199"), "no longer protected");
		has(run("tick 1"), "[Alice] §7[§bNewbie§7] §7You are no longer protected!");
		run("damage Alice FALL 5");
		has(run("show Alice"), "health 15.0/");
		// A second join gives no new protection, so only the first join counts.
		hasNot(run("quit Alice", "join Alice", "tick 20"), "protected");
	}

	@Test
	void killPlusHealsAKillerWithGetWhenTheVictimHasGive() throws Exception {
		start();
		// Alice ends on 2 health (20 - 18). With only killplus.get she is not healed, because Bob
		// lacks killplus.give.
		run("join Alice", "join Bob", "damage Alice FALL 18", "perm Alice killplus.get", "kill Alice Bob", "respawn Bob");
		has(run("show Alice"), "health 2.0/");
		// Once Bob has killplus.give, each kill heals 9: 2 becomes 11, and the next kill makes 20.
		run("perm Bob killplus.give", "kill Alice Bob", "respawn Bob");
		has(run("show Alice"), "health 11.0/");
		run("kill Alice Bob");
		has(run("show Alice"), "health 20.0/");
	}

	@Test
	void noPotionBottlesTakesTheBottleWithNpbUse() throws Exception {
		start();
		// Without npb.use the glass bottle stays behind; with it, the inventory is empty one tick
		// after drinking.
		run("join Alice", "hold Alice POTION", "drink Alice", "tick 1");
		has(run("show Alice"), "GLASS_BOTTLE");
		run("perm Alice npb.use", "hold Alice POTION", "drink Alice", "tick 1");
		has(run("show Alice"), "inventory {}");
	}

	@Test
	void respawnMessageReachesPlayersWithRmUse() throws Exception {
		// &a in the config arrives translated as §a, and only players with rm.use get the message.
		write(folder, "RespawnMessage/config.yml", "message: '&aHi'\n");
		start();
		run("join Alice", "join Bob", "kill Alice Bob");
		hasNot(run("respawn Bob"), "Hi");
		run("perm Bob rm.use", "kill Alice Bob");
		has(run("respawn Bob"), "[Bob] §aHi");
	}

	@Test
	void jailMovesStripsCountsDownAndReleases() throws Exception {
		start();
		// The jail is set at 100 70 100, and Bob stands at 5 64 5 holding a sword, so the tests
		// after jailing can tell his return spot and the restored item apart.
		has(run("/cp disable Newbie", "join Alice", "op Alice", "join Bob", "move Alice 100 70 100", "Alice: /jail create",
				"move Alice 0 64 0", "move Bob 5 64 5", "hold Bob DIAMOND_SWORD"), "You set the location of the jail.\n");
		has(run("Alice: /jail Bob 3"), "[Bob] §7[§bmcJail§7] §7You have been jailed for §63 seconds§7!", "[Alice] §7[§amcJail§7] §7You jailed §6Bob");
		has(run("show Bob"), "at world 100 70 100 ", "mode ADVENTURE", "inventory {}");
		// The experience level carries the countdown; it reads 3 after the first 20 ticks.
		has(run("tick 20", "show Bob"), "level 3,");
		// 80 ticks in all have passed since jailing for 3 seconds.
		has(run("tick 60"), "[Bob] §7[§bmcJail§7] §7You are now free.");
		has(run("show Bob"), "at world 5 64 5 ", "mode SURVIVAL", "inventory {0: DIAMOND_SWORD x 1}");
		// Without a time the jail lasts 600 seconds.
		has(run("Alice: /jail Bob"), "jailed for §6600 seconds");
		has(run("show Bob"), "at world 100 70 100 ", "mode ADVENTURE");
		run("Alice: /jail Bob 5", "Alice: /jail Bob", "Alice: /unjail Bob", "tick 20");
		has(run("show Bob"), "at world 5 64 5 ", "mode SURVIVAL", "DIAMOND_SWORD");
		// 1220 ticks exceed 60 seconds, and the player is released although he quit and rejoined
		// meanwhile.
		run("Alice: /jail Bob 60", "quit Bob", "join Bob", "tick 1220");
		has(run("show Bob"), "at world 5 64 5 ", "mode SURVIVAL", "DIAMOND_SWORD");
	}

	@Test
	void jailedPlayersAreLockedInAndJailErrors() throws Exception {
		start();
		run("/cp disable Newbie", "join Alice", "op Alice", "join Bob", "perm Bob cmd.fly", "block 1 63 1 STONE", "hold Bob STICK");
		// Jailing before any jail exists only prints the /jail create hint, so Bob keeps his
		// stick.
		has(run("Alice: /jail Bob 5", "show Bob", "Alice: /jail create"), "[Alice] §7[§cmcJail§7] §7§6/jail create",
				"inventory {0: STICK x 1}");
		String out = run("Alice: /jail", "Alice: /jail Alice 5", "Alice: /jail Bob x", "Alice: /jail Carl 5");
		has(out, "/jail create §7Creates a jail", "/unjail {player} §7Unjails", "You can't jail yourself.", "Please use a number!",
				"§6Carl§7 could not be found.");
		// Breaking, placing, hitting in both directions and teleporting are all tried while Bob is
		// jailed; the checks below show that none of them took effect.
		run("Alice: /jail Bob 60", "break Bob 1 63 1", "place Bob STONE 2 63 1", "hit Bob Alice", "hit Alice Bob",
				"/tp Bob 50 70 50");
		hasNot(run("Bob: /fly"), "Bob issued");
		// No jail was moved to here, so it sits where Alice stood, and Bob stays there despite the
		// /tp.
		has(run("show Bob"), "at world 0 64 0 ", "health 20.0/", "flight off");
		has(run("show Alice"), "health 20.0/");
		String world = run("show world");
		has(world, "block STONE at world 1 63 1");
		hasNot(world, "2 63 1");
		has(run("Alice: /unjail Carl"), "§6Carl§7 could not be found.");
	}
}
