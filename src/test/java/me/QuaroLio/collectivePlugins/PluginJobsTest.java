package me.QuaroLio.collectivePlugins;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The modules that talk to Vault, NoteBlockAPI and VIPHide. */
class PluginJobsTest extends ServerTest {

	/**
	 * Takes bytes rather than text because the .nbs song files are binary.
	 */
	private void write(String path, byte[] content) throws Exception {
		File f = new File(folder, "plugins/CollectivePlugins/" + path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content);
	}

	/** A classic .nbs header: 20 song ticks at 20 ticks a second, so the song lasts 20 server ticks. */
	private void song(String file, String title, String author) throws Exception {
		byte[] t = title.getBytes(), a = author.getBytes();
		// 22 bytes cover the two leading shorts, the four int string lengths and the tempo short.
		// The last two strings are empty. The tempo 2000 is read by the decoder as 2000/100 = 20
		// song ticks a second.
		write("Music/Songs/" + file, ByteBuffer.allocate(22 + t.length + a.length).order(ByteOrder.LITTLE_ENDIAN)
				.putShort((short) 20).putShort((short) 1).putInt(t.length).put(t).putInt(a.length).put(a)
				.putInt(0).putInt(0).putShort((short) 2000).array());
	}

	@Test
	void chatUsesGroupPrefixesColoursAndRadius() throws Exception {
		write("chat.yml", "groups:\n  admin:\n    prefix: '&c'\n".getBytes());
		start();
		// Alice's admin prefix &c gives §c, and Bob's unconfigured vip group shows §e. Without
		// chat.colored, &a stays literal; with it, &a becomes §a.
		String out = run("group Alice admin", "group Bob vip", "join Alice", "join Bob", "show Alice", "Alice: &ahi",
				"perm Alice chat.colored", "Alice: &aho", "Bob: &ayo");
		has(out, "list name §cAlice", "[Bob] §a<§r§cAlice§a>§f &ahi\n", "[Bob] §a<§r§cAlice§a>§f §aho\n",
				"[Alice] §a<§r§eBob§a>§f &ayo\n");
		// Bob 300 blocks away misses "far" and Bob in the nether misses "other", while Alice still
		// sees her own message. cr.recieve lets Bob hear across worlds, and cr.ignore lets Alice
		// reach him. The sign text is split at "/" into four lines.
		out = run("world nether", "move Bob 300 64 0", "Alice: far", "move Bob 0 64 0 nether", "Alice: other",
				"perm Bob cr.recieve", "Alice: kept", "perm Bob -cr.recieve", "perm Alice cr.ignore", "Alice: all",
				"sign Alice 1 70 1 &aone/two", "show world");
		has(out, "[Alice] §a<§r§cAlice§a>§f far", "[Bob] §a<§r§cAlice§a>§f kept", "[Bob] §a<§r§cAlice§a>§f all",
				"[§aone, two, , ]");
		hasNot(out, "[Bob] §a<§r§cAlice§a>§f far", "[Bob] §a<§r§cAlice§a>§f other");
	}

	@Test
	void vaultAndNoteBlockApiLeftOut() throws Exception {
		String log = start("Vault", "NoteBlockAPI");
		has(log, "[§cInventory+§7] §7You need §6Vault§7 and an §6economy plugin§7!",
				"[§cKillReward§7] §7You need §6Vault", "[§cMusic§7] §7You need the plugin §6NoteBlockAPI§7!");
		String out = run("join Alice", "op Alice", "Alice: /inv", "Alice: /kr", "Alice: /m play", "show Alice", "Alice: hi");
		has(out, "[Alice] /inv\n", "[Alice] /kr\n", "[Alice] /m [", "[Alice] §a<§rAlice§a>§f hi");
		hasNot(out, "open ");
	}

	@Test
	void inventoryPlusBuysRowsWithVaultMoneyAndKeepsItems() throws Exception {
		start();
		String out = run("join Alice", "Alice: /inv", "click Alice 8", "show Alice");
		// Slot 8 of the 54-slot view is a buy button priced at 1000, and with a balance of 0
		// nothing is bought.
		has(out, "open \"Inventory+\" (54) {0: STAINED_GLASS_PANE:15",
				"8: EMERALD x 1 \"§6Buy row\" [§6Price:§7 1000.0 Dollars]", "balance 0.0");
		out = run("money Alice 1500", "click Alice 8", "put Alice 3 DIAMOND 5", "close Alice", "Alice: /inv",
				"click Alice 17", "show Alice");
		// Paying 1000 of 1500 leaves 500, and the diamonds put in slot 3 survive closing and
		// reopening. The next row's button then moves to slot 17.
		has(out, "(54) {3: DIAMOND x 5, 9: STAINED", "17: EMERALD", "balance 500.0");
		// Clicking the last slot of each of the six rows in turn leaves an empty view, with no
		// pane or button left.
		has(run("join Bob", "money Bob 6000", "Bob: /inv", "click Bob 8", "click Bob 17", "click Bob 26", "click Bob 35",
				"click Bob 44", "click Bob 53", "close Bob", "Bob: /inv", "show Bob"), "open \"Inventory+\" (54) {}");
	}

	@Test
	void killRewardPaysKillersUntilToggled() throws Exception {
		start();
		// The first kill pays nothing without kr.player, and the second pays 15.
		has(run("join Alice", "join Bob", "kill Alice Bob", "respawn Bob", "perm Alice kr.player", "kill Alice Bob",
				"respawn Bob", "show Alice"), "balance 15.0");
		hasNot(run("Alice: /kr"), "KillReward");
		// With kr.admin, /kr toggles the reward. A kill while it is off leaves 15, and one after
		// turning it back on brings 30.
		has(run("perm Alice kr.admin", "Alice: /kr", "kill Alice Bob", "respawn Bob", "show Alice", "Alice: /kr",
				"kill Alice Bob", "show Alice"),
				"You disabled the kill reward.", "balance 15.0", "You enabled a kill reward.", "balance 30.0");
	}

	@Test
	void musicPlaysNbsSongsRadioAndNextAtTheEnd() throws Exception {
		song("z.nbs", "Alpha", "Ann");
		song("a.nbs", "Beta", "Ben");
		// The text file and the one-byte .nbs are not listed, so the songs number only 1 to 2; the
		// decoder returns null when it cannot read a file.
		write("Music/Songs/notes.txt", new byte[1]);
		write("Music/Songs/broken.nbs", new byte[1]);
		start();
		String out = run("join Alice", "join Bob", "op Alice", "op Bob", "Alice: /m stop", "Alice: /m", "Alice: /m list",
				"Alice: /m play 3", "show Alice", "Alice: /m play 1", "Alice: /m play");
		has(out, "The music is not playing.", "/m radio §7Starts the radio", "Page 1 --{1 - 2}--",
				"(§b1§7) §6Alpha§7 by §cAnn", "(§b2§7) §6Beta§7 by §cBen",
				"between §61§7 and §c2§7.\nAlice at", "[Alice] (music Alpha by Ann)", "already listening to music (§6Alpha");
		// The search is case-insensitive: "ET" matches Beta but not Alpha.
		out = run("Alice: /m search ET");
		has(out, "(§b2§7) §6Beta");
		hasNot(out, "Alpha");
		// The 20-tick song ends, and Alice's next song is started by issuing /m play on her
		// behalf.
		has(run("tick 20"), "Alice issued server command: /m play\n[Alice] (music ");
		has(run("Alice: /m stop", "Bob: /m radio"), "You stopped the music.", "[Bob] (music ", "on the radio.");
		// The radio goes on to another song at its end although someone else plays a song.
		out = run("Alice: /m play 2", "tick 20", "Bob: /m next");
		// Splitting into three parts means exactly two "now listening" lines reached Bob: one when
		// the radio went on at a song's end, and one from /m next.
		assertTrue(out.split("\\[Bob] §7\\[§bMusic§7] §7You are now listening to").length == 3, out);
		song("m.nbs", "Gamma", "Gus");
		has(run("Alice: /m reload"), "(§63 Songs§7)");
		hasNot(run("tick 40"), "issued server command");
		// the radio stops the private song: it does not end and play the next one
		hasNot(run("Alice: /m play 1", "Alice: /m radio", "tick 20"), "issued server command: /m play\n");
	}

	@Test
	void playerPromotionalRewardsTheRecruiterByNick() throws Exception {
		// time is in minutes, so the reward comes 2400 ticks after joining, and %p stands for the
		// recruiter.
		write("playerpromotional.yml", "time: 2\nmax-recruit: 1\ncommand: tm %p rewarded\n".getBytes());
		start();
		String out = run("join Alice", "join Carl", "quit Carl", "Alice: /promote", "Alice: /promote Carl",
				"Alice: /promote Bob", "Alice: /promote Bob", "join Bob", "nick Alice", "tick 1200");
		has(out, "[Alice] §7[§cPlayerPromotional§7] §7/promote {player}", "§6Carl§7 has been online before.",
				"You have recruited §6Bob§7.", "§6Bob§7 has already been recruited.",
				"[Alice] §7[§bPlayerPromotional§7] §7Wait §c2 minutes§7 to get your reward for recruiting §6Bob§7.");
		hasNot(out, "rewarded");
		// The reward announcement to Bob names Alice by her nick Nick1, and with max-recruit 1 she
		// cannot recruit Dan.
		has(run("tick 1200", "Alice: /promote Dan"), "[§bTeamMessage§7] §7Alice rewarded",
				"[Bob] §7[§bPlayerPromotional§7] §7§cNick1§7 recruited §6Bob§7 and got a reward.",
				"You can't recruit more players.");
		// A recruit who joins after the recruiter has quit causes no event error and no wait
		// message.
		hasNot(run("join Eve", "Eve: /promote Zed", "quit Eve", "join Zed"), "Could not pass event", "Wait");
	}

	@Test
	void nicksShowInCombatAndLeaveTheTeamboard() throws Exception {
		start();
		has(run("/cp disable Newbie", "join Alice", "join Bob", "perm Alice tb.staff", "perm Bob tb.staff", "/tb reload",
				"show Alice"), "{§aAlice=1, §aBob=2}");
		// After Bob is nicked, Alice's combat message names him Nick1, and the reloaded staff
		// sidebar leaves him out.
		has(run("nick Bob", "hit Alice Bob", "/tb reload", "show Alice"), "[Alice] §7[§bAntiPVPLog§7] §7You are in combat with §6Nick1§7!",
				"[Bob] §7[§bAntiPVPLog§7] §7You are in combat with §6Alice§7!", "sidebar \"§4§lTeam\" {§aAlice=1}");
	}

	@Test
	void quizPromoteReportsNotAvailableOnEnable() throws Exception {
		start();
		// Re-enabling QuizPromote prints the same notice it prints at start.
		has(run("/cp disable QuizPromote", "/cp enable QuizPromote"),
				"[§cQuizPromote§7] §7This plugin is not aviable at the moment.");
	}
}
