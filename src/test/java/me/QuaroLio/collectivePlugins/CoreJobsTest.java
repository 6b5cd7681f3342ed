/*
 * Runs the plugin in the server that ServerTest starts and checks chat and console output, config
 * files and the state printed by show lines. Each test starts the server, drives players and the
 * console through run, and matches fragments of the returned text with has and hasNot. Colour
 * codes such as §7 and §a are part of what is matched, so a changed colour fails a test.
 */
package me.QuaroLio.collectivePlugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Start/stop, /cp, languages, Commands, PluginManager, TeamMessage, Survey, Teamboard. */
class CoreJobsTest extends ServerTest {

	/**
	 * Fails on the first missing fragment, printing the whole output, and also fails whenever
	 * REPORT or MELDE appears anywhere, so every has call carries that extra guard.
	 */
	protected static void has(String out, String... parts) {
		for (String s : parts)
			assertTrue(out.contains(s), "missing <" + s + "> in\n" + out);
		assertFalse(out.contains("REPORT") || out.contains("MELDE"), out);
	}

	private File file(String name) {
		// Paths are relative to the test server folder, inside the plugin's data folder
		// plugins/CollectivePlugins.
		return new File(folder, "plugins/CollectivePlugins/" + name);
	}

	@Test
	void moduleSwitchedOffInConfigStaysOffAfterRestart() throws Exception {
		start();
		String cfg = Files.readString(file("config.yml").toPath());
		has(cfg, "commands: true", "survey: true", "teamboard: true", "warp: true");
		// Only the survey line is switched off, so the restart must load every other module and
		// skip Survey alone.
		Files.writeString(file("config.yml").toPath(), cfg.replace("survey: true", "survey: false"));
		String log = restart();
		has(log, "[§aCommands§7] §7Plugin loaded!");
		hasNot(log, "Survey");
		// In /cp list a disabled module is shown in grey §7, while an enabled one shows §a, as the
		// Commands checks in the next test confirm.
		has(run("/cp list"), "§7├ Survey\n");
		// With Survey off, an op gets only the usage line of /survey.
		has(run("join Alice", "op Alice", "Alice: /survey q"), "[Alice] /survey <question>");
		// The restart must not write the setting back to true.
		has(Files.readString(file("config.yml").toPath()), "survey: false");
		String stop = run("stop");
		has(stop, "[§aCommands§7] §7Plugin unloaded!", "[§aTeamboard§7] §7Plugin unloaded!");
		hasNot(stop, "Survey");
	}

	@Test
	void cpManagesModulesAndAReenabledModuleWorksAgain() throws Exception {
		start();
		String help = run("join Alice", "Alice: /cp");
		has(help, "[Alice] §7[§bCollectivePlugins§7] §7Commands:", "├ §6/cp enable", "├ §6/cp disable [plugin]§7 Deactivates a plugin", "└ §6/cp list");
		has(run("Alice: /cp enable x"), "No permission! (§6cp.manage§7)");
		has(run("/cp enable commands"), "§6Commands§7 is already activated.");
		has(run("/cp enable nope"), "Could not find the plugin §6nope§7.");
		has(run("/cp foo"), "Wrong usage!");
		has(run("/cp"), "└ §6/cp list");
		// Alice vanishes before the disable, so the checks below show that disabling drops her
		// vanish state.
		run("op Alice", "Alice: /v");
		// Names match ignoring case: COMMANDS finds Commands, and the reply uses the module's own
		// spelling.
		has(run("/cp disable COMMANDS"), "[§aCommands§7] §7Plugin unloaded!", "You deactivated §6Commands§7.");
		has(run("/cp disable commands"), "§6Commands§7 is already deactivated.");
		has(run("/cp list"), "§7├ Commands\n");
		// While Commands is off, /g answers with its usage line only.
		has(run("Alice: /g"), "[Alice] /g [mode]");
		has(run("join Bob", "show Alice"), "mode SURVIVAL");
		hasNot(run("show Alice"), "hidden from");
		has(run("/cp enable Commands"), "[§aCommands§7] §7Plugin loaded!", "You activated §6Commands§7.");
		has(run("/cp list"), "§aCommands\n");
		// Enabled again, /g without an argument switches Alice from survival to creative and /v
		// starts from visible, so the module works as on first load.
		has(run("Alice: /g", "show Alice"), "mode CREATIVE");
		has(run("Alice: /v"), "You are now invisible!");
		has(run("join Carl", "show Alice"), "hidden from [Bob, Carl]");
	}

	@Test
	void textsFollowTheClientLocale() throws Exception {
		start();
		// Anna gets German for de_de, while en_gb, the unknown xx_yy and Dora's unset locale all
		// fall back to English.
		run("join Anna", "join Bob", "join Carl", "join Dora", "locale Anna de_de", "locale Bob en_gb", "locale Carl xx_yy");
		has(run("Anna: /cp x"), "[Anna] §7[§cCollectivePlugins§7] §7Keine Rechte! (§6cp.manage§7)");
		for (String p : new String[] { "Bob", "Carl", "Dora" })
			has(run(p + ": /cp x"), "[" + p + "] §7[§cCollectivePlugins§7] §7No permission! (§6cp.manage§7)");
		has(run("/cp x"), "Wrong usage! List all commands using §6/cp§7.");
		run("op Anna", "op Bob");
		has(run("Anna: /feed Bob", "Bob: /feed Anna"), "[Anna] §7[§aCommands§7] §7Du hast §6Bob§7 gefüttert.",
				"[Bob] §7[§aCommands§7] §7You fed §6Anna§7.");
	}

	@Test
	void commandsActOnPlayersAndTheWorld() throws Exception {
		start();
		run("join Alice", "join Bob", "op Alice");
		has(run("Alice: /v", "show Alice"), "You are now invisible!", "hidden from [Bob]");
		has(run("join Carl", "show Alice"), "hidden from [Bob, Carl]");
		has(run("Alice: /v"), "You are now visible!");
		hasNot(run("show Alice"), "hidden from");
		// a vanished player who quits comes back visible, also to later joiners
		hasNot(run("Alice: /v", "quit Alice", "join Alice", "join Dora", "show Alice"), "hidden from");
		has(run("Alice: /g 1", "show Alice"), "mode CREATIVE");
		// /g 9 is out of range, /g x is no number, and /g alone switches creative back to
		// survival.
		has(run("Alice: /g 9", "Alice: /g x", "Alice: /g", "show Alice"), "That gamemode is unknown!", "Please use a number!", "mode SURVIVAL");
		has(run("Alice: /day", "show world"), "time 6000");
		has(run("Alice: /night", "show world"), "time 18000");
		run("damage Bob FALL 5", "hold Bob DIAMOND 3", "put Bob 39 DIAMOND_HELMET");
		// Bob is hurt, holds diamonds and wears a helmet, so feed, heal and clear are checked
		// against full health, food 20 and an empty inventory and armour.
		has(run("Alice: /feed Bob", "Alice: /heal Bob", "Alice: /c Bob", "show Bob"), "You fed §6Bob§7.", "You healed §6Bob§7.",
				"You cleared the inventory of §6Bob§7.", "health 20.0/20.0, food 20", "inventory {}\n  armour {}");
		has(run("Alice: /feed Zed"), "§6Zed§7 is offline!");
		String cc = run("Alice: /cc");
		// A limit of -1 keeps trailing empty pieces, so pieces minus one counts exactly the blank
		// lines Carl got: 100.
		assertEquals(100, cc.split("\\[Carl\\]  \n", -1).length - 1);
		has(cc, "You cleared the chat.");
		has(run("Alice: /fly", "show Alice"), "You can fly now!", "flight allowed");
		has(run("Alice: /fly", "show Alice"), "You can no longer fly!", "flight off");
		has(run("Alice: /sun"), "You changed the weather.");
		// The expected UUID is the name-based one built from OfflinePlayer: plus the name, as for
		// players who never joined.
		has(run("Alice: /uuid Zed"), "The UUID of §6Zed§7 is §c" + java.util.UUID.nameUUIDFromBytes("OfflinePlayer:Zed".getBytes()));
		has(run("Alice: /uuid"), "The UUID of §6Alice§7 is §c");
		// Killall clears the zombie from world but leaves the player Bob and the pig in the
		// nether.
		has(run("world nether", "spawn PIG 1 64 1 nether", "spawn ZOMBIE 1 64 1", "Alice: /killall", "show world", "show world nether"),
				"Removed all entities!", "entity Bob", "entity PIG at nether 1 64 1");
		hasNot(run("show world"), "ZOMBIE");
		// Text after the player's name is sent as Bob's chat, while text starting with a slash is
		// run as his command.
		has(run("Alice: /ra Bob hello there"), "[Carl] §a<§r§fBob§a>§f hello there", "Successfully executed!");
		has(run("Alice: /ra Bob /fly", "show Bob"), "Bob issued server command: /fly", "flight off");
		has(run("Alice: /ra Bob"), "[Alice] /ra <player> <text>");
		has(run("Alice: /ra Zed hi"), "§6Zed§7 is offline!");
	}

	@Test
	void teleportsInEveryForm() throws Exception {
		start();
		run("join Alice", "join Bob", "join Carl", "op Alice", "move Bob 10 70 10", "move Carl 20 70 20");
		// Each /tp form is checked by the resulting position: to a player, one player to another,
		// to coordinates, and a player to coordinates.
		has(run("Alice: /tp Bob", "show Alice"), "You teleported yourself to §6Bob§7.", "Alice at world 10 70 10");
		has(run("Alice: /tp Bob Carl", "show Bob"), "[Bob] §7[§bCommands§7] §7You have been teleported to §6Carl§7.",
				"You teleported §cBob§7 to §6Carl§7.", "Bob at world 20 70 20");
		has(run("Alice: /tp 5 71 5", "show Alice"), "You teleported yourself.", "Alice at world 5 71 5");
		has(run("Alice: /tp Bob 7 72 7", "show Bob"), "You teleported §6Bob§7.", "Bob at world 7 72 7");
		has(run("Alice: /tp Zed", "Alice: /tp Zed Bob", "Alice: /tp Zed 1 2 3"), "§6Zed§7 is offline!");
		has(run("Alice: /tp 1 x 1", "Alice: /tp Bob 1 y 1"), "Please use a number!");
		has(run("cmdblock 1 2 3 /tp Carl 9 73 9", "show Carl"), "Carl at world 9 73 9");
		// /tphere uses Alice's current place, 5 71 5 from the /tp before.
		has(run("Alice: /tphere Bob", "show Bob"), "You teleported §6Bob§7 to you.", "Bob at world 5 71 5");
		has(run("Alice: /tp 0 64 0", "Alice: /tpall", "show Carl"), "You teleported §6all players§7 to you.", "Carl at world 0 64 0");
		// Bob is no op, so his /tp leaves him at 3 70 3.
		has(run("move Bob 3 70 3", "Bob: /tp Alice", "show Bob"), "Bob at world 3 70 3");
	}

	@Test
	void pluginManagerSwitchesOtherPlugins() throws Exception {
		start();
		run("join Alice");
		has(run("Alice: /pm"), "[§cPluginManager§7] §7No permission!");
		run("op Alice");
		has(run("Alice: /pm"), "/pm reloadall", "/pm enable {plugin}", "/pm disable {plugin}", "/pm reload {plugin}");
		has(run("Alice: /pm disable Vault"), "[Vault] Disabling Vault", "You disabled §6Vault§7.");
		// A second disable of Vault and an unknown plugin both fail with the same message.
		has(run("Alice: /pm disable Vault", "Alice: /pm disable Nope"), "§6Vault§7 couldn't be disabled.", "§6Nope§7 couldn't be disabled.");
		has(run("Alice: /pm enable Vault"), "[Vault] Enabling Vault", "You enabled §6Vault§7.");
		has(run("Alice: /pm enable Vault"), "§6Vault§7 couldn't be enabled.");
		has(run("Alice: /pm reload Vault"), "[Vault] Disabling Vault", "[Vault] Enabling Vault", "You reloaded §6Vault§7.");
		has(run("Alice: /pm reload Nope"), "§6Nope§7 couldn't be reloaded.");
		String all = run("Alice: /pm reloadall");
		has(all, "[VIPHide] Disabling", "[NoteBlockAPI] Enabling", "You reloaded all plugins.");
		// Reloadall cycles the other plugins but leaves CollectivePlugins itself running.
		hasNot(all, "[CollectivePlugins] Disabling");
	}

	@Test
	void teamMessageReachesHoldersAndTheConsole() throws Exception {
		start();
		run("join Alice", "join Bob", "join Carl", "perm Alice tm.send", "perm Bob tm.recieve");
		String out = run("Alice: /tm hello &cteam");
		// &c becomes §c, a space follows the text, and the console gets the message as well.
		has(out, "[Bob] §7[§bTeamMessage§7] §7hello §cteam \n", "\n§7[§bTeamMessage§7] §7hello §cteam \n");
		hasNot(out, "[Carl]", "[Alice] §7");
		hasNot(run("Carl: /tm hi"), "TeamMessage");
		has(run("Alice: /tm costs 5$"), "[Bob] §7[§bTeamMessage§7] §7costs 5$ \n");
	}

	@Test
	void surveyCountsEachVoteOnceAndReportsAfterItsTime() throws Exception {
		start();
		run("join Alice", "join Bob", "join Carl", "op Alice");
		has(run("Bob: /survey q"), "[Bob] §7[§cSurvey§7] §7No permission!");
		has(run("Alice: /survey"), "[Alice] /survey <question>");
		hasNot(run("Bob: /yes"), "Thank you");
		has(run("Alice: /survey Is &cit good"), "[Carl] §7[§bSurvey§7] §7There is a new survey: §6Is §cit good", "Type §6/yes§7 or §c/no§7.");
		has(run("Alice: /survey other"), "There is already a survey running.");
		// /NO counts as well, so the vote commands ignore case.
		has(run("Alice: /yes", "Bob: /no", "Carl: /NO"), "[Carl] §7[§aSurvey§7] §7Thank you for voting!");
		// Second votes get no thanks and, as the result below shows, are not counted.
		hasNot(run("Alice: /no", "Bob: /yes"), "Thank you");
		// The survey ends exactly 6000 ticks after it started, five minutes at 20 ticks per
		// second: 5999 ticks show nothing, one more ends it.
		hasNot(run("tick 5999"), "finished");
		has(run("tick 1"), "[Bob] §7[§bSurvey§7] §7The survey is finished!", "Result for §6Is §cit good", "§6Yes: §71", "§cNo: §72", "§cNo§7 won!");
		has(run("Alice: /survey next"), "There is a new survey: §6next");
	}

	@Test
	void teamboardListsUnnickedStaff() throws Exception {
		start();
		run("join Alice", "perm Alice tb.staff", "join Bob", "perm Bob tb.staff", "join Carl");
		// Holders of tb.staff are listed in join order with scores 1 and 2; Carl without it is
		// not.
		has(run("show Carl"), "sidebar \"§4§lTeam\" {§aAlice=1, §aBob=2}");
		has(run("nick Bob", "join Dora", "show Dora"), "sidebar \"§4§lTeam\" {§aAlice=1}");
		// After Alice quits, the board keeps her through nine ticks and drops her on the tenth.
		has(run("quit Alice", "tick 9", "show Dora"), "{§aAlice=1}");
		has(run("tick 1", "show Dora"), "sidebar \"§4§lTeam\" {}");
		has(run("Carl: /tb"), "§6/tb toggle§7 Toggle the teamboard");
		has(run("Carl: /tb toggle"), "[Carl] §7[§cTeamboard§7] §7No permission!");
		// Toggling needs tb.toggle, and switching the board off removes the sidebar for every
		// player.
		has(run("perm Carl tb.toggle", "Carl: /tb toggle"), "The teamboard has been disabled.");
		// Nicking Bob again undoes his nick, which shows once the board is back on.
		hasNot(run("nick Bob", "join Eve", "show Dora"), "sidebar");
		has(run("Carl: /tb toggle", "show Dora"), "The teamboard has been enabled.", "sidebar \"§4§lTeam\" {§aBob=1}");
		Files.writeString(file("teamboard.yml").toPath(), "title: '&bStaff'\n");
		has(run("Carl: /tb reload", "show Dora"), "You reloaded the settings and the teamboard.", "sidebar \"§bStaff\" {§aBob=1}");
	}
}
