/*
 * Drives homes, warps, checkpoints, portals, the chest event and mcStatus through the test server
 * and checks replies, menus, positions and saved files. Most tests begin with alice, which starts
 * the server with Alice as op; the chest-event tests share storeChest and startWithChest, since
 * the event places stored chests by a draw. Expected positions end in a space, so 0 64 0 cannot
 * also match a longer coordinate.
 */
package me.QuaroLio.collectivePlugins;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Homes, Warp, JumpNRun, PortalCommands, ChestEvent, mcStatus. */
class PlacesJobsTest extends ServerTest {

	private String alice() throws Exception {
		start();
		return run("join Alice", "op Alice");
	}

	@Test
	void homesSetTeleportMenuAndDelete() throws Exception {
		alice();
		// The home is set where Alice joined, 0 64 0, and /home base brings her back there from 10
		// 70 10.
		has(run("Alice: /sethome base", "move Alice 10 70 10", "Alice: /home base", "show Alice"),
				"You've set your home.", "Alice at world 0 64 0 ");
		// Without a name, /home opens a nine-slot menu with one book per home, its lore giving the
		// coordinates.
		has(run("move Alice 10 70 10", "Alice: /home", "show Alice"), "open \"§6HOMES\" (9) {0: BOOK x 1 \"§6base\" "
				+ "[§6X: §70, §6Y: §764, §6Z: §70, §6World: §7world]}");
		String out = run("click Alice 0", "show Alice");
		has(out, "Alice at world 0 64 0 ");
		hasNot(out, "open ");
		has(run("hold Alice 347", "use Alice right", "show Alice"), "open \"§6HOMES\"");
		has(run("close Alice", "Alice: /delhome base", "Alice: /home base", "Alice: /delhome base"),
				"You've removed your home.", "[Alice] §7[§cHomes§7] §7You don't have a home called §6base§7.");
		// a home whose world is not loaded after a restart gives no teleport
		run("world nether", "move Alice 1 64 1 nether", "Alice: /sethome far", "Alice: /setwarp far");
		// The nether exists only before the restart, so both the home and the warp point to an
		// unloaded world; Alice must stay in world, and the warp must raise no internal error
		// either.
		restart();
		String far = run("join Alice", "op Alice", "Alice: /home far", "Alice: /warp far", "show Alice");
		has(far, "Alice at world ");
		hasNot(far, "internal error");
	}

	@Test
	void warpSetUseRemoveAndPermissions() throws Exception {
		alice();
		// town.1 holds the path separator and gets the usage line, and the following /warp town
		// shows that nothing was written.
		has(run("Alice: /setwarp town.1", "Alice: /warp town"), "[Alice] /setwarp <name>", "This warp does not exist.");
		// The second /setwarp reports an overwrite, and /warp w brings Alice from 9 64 9 back to
		// the saved 0 64 0.
		has(run("Alice: /setwarp w", "Alice: /setwarp w", "move Alice 9 64 9", "Alice: /warp w", "show Alice"),
				"You created a warp.", "You have overwritten the warp.", "Alice at world 0 64 0 ");
		// Bob holds only warp.use: his /warp works, while /setwarp and /delwarp are refused.
		has(run("Alice: /warp", "Alice: /warp zz", "join Bob", "perm Bob warp.use", "move Bob 5 64 5", "Bob: /warp w",
				"show Bob", "Bob: /setwarp q", "Bob: /delwarp w"), "[Alice] /warp <name>",
				"[Alice] §7[§cWarp§7] §7This warp does not exist.", "Bob at world 0 64 0 ", "[Bob] §7[§cWarp§7] §7No permission!");
		has(run("Alice: /delwarp w", "Alice: /warp w"), "You removed the warp.", "This warp does not exist.");
	}

	@Test
	void jumpNRunCheckpointButtons() throws Exception {
		alice();
		has(run("Alice: /jnr", "block 5 65 5 STONE_BUTTON", "block 6 65 5 STONE", "look Alice 6 65 5", "Alice: /jnr addbutton"),
				"You don't have a checkpoint.", "You need to look at a button!");
		// Right-clicking the added button saves the spot Alice stands on, 4 65 4, and /jnr returns
		// her there from 20 70 20.
		has(run("look Alice 5 65 5", "Alice: /jnr addbutton", "move Alice 4 65 4", "use Alice right 5 65 5",
				"move Alice 20 70 20", "Alice: /jnr", "show Alice"), "You've added a button.", "You set a checkpoint.",
				"You are at your last checkpoint.", "Alice at world 4 65 4 ");
		has(run("/jnr remove Alice", "Alice: /jnr"), "Your last checkpoint has been removed.", "You don't have a checkpoint.");
		has(run("join Bob", "Bob: /jnr addbutton"), "[Bob] §7[§cJump'N'Run§7] §7No permission!");
	}

	@Test
	void portalsRunTheirCommand() throws Exception {
		alice();
		has(run("block 10 64 10 STONE", "block 12 66 12 STONE", "Alice: /portal create p sethome_p", "Alice: /portal wand",
				"show Alice"), "Please select a region!", "inventory {0: BLAZE_ROD x 1 \"§6PortalCommands Wand\"}");
		// Left click sets the first corner and right click the second, and underscores in the
		// command become spaces: sethome_p runs /sethome p.
		has(run("use Alice left 10 64 10", "use Alice right 12 66 12", "Alice: /portal create p sethome_p",
				"Alice: /portal create p x"), "first position", "second position",
				"The portal called §6p§7 with the command §c/sethome p§7 has been created.", "A portal called §6p§7 does already excist!");
		// the move event reads the player's place before the step, as a server does: two steps inside
		has(run("move Alice 11 65 11", "move Alice 11 65 12", "tick 20"), "Alice issued server command: /sethome p",
				"You've set your home.");
		// After the change Bob runs /home p and has no such home, so the new command is the one
		// used.
		has(run("Alice: /portal change p home_p", "Alice: /portal change zz x", "join Bob", "op Bob", "move Bob 11 65 11",
				"move Bob 11 65 12", "tick 20"), "Saved the command §c/home p§7 for §6p§7.", "There is no portal called §6zz§7!",
				"[Bob] §7[§cHomes§7] §7You don't have a home called §6p§7.");
		// The same coordinates in the nether trigger nothing, so a portal belongs to its world.
		hasNot(run("world nether", "join Dan", "op Dan", "move Dan 11 65 11 nether", "move Dan 11 65 12 nether", "tick 20"),
				"Dan issued");
		has(run("Alice: /portal remove p", "Alice: /portal remove p"), "The portal called §6p§7 has been removed.",
				"There is no portal called §6p§7!");
		hasNot(run("join Carl", "op Carl", "move Carl 11 65 11", "move Carl 11 65 12", "tick 25"), "issued server command");
	}

	@Test
	void portalUsageLinesMatchTheSubcommand() throws Exception {
		alice();
		String[] usage = { "/portal wand§7 Give", "/portal create {name}", "/portal remove {name}", "/portal change {name}" };
		String[] wrong = { "wand x", "create a", "remove", "change a" };
		// Each wrong call must print the usage line of its own subcommand; the two-line check
		// keeps the whole help list from passing.
		for (int i = 0; i < 4; i++) {
			String out = run("Alice: /portal " + wrong[i]);
			has(out, "[Alice] §7[§cPortalCommands§7] §7§6" + usage[i]);
			assertTrue(out.split("\n").length == 2, out);
		}
		has(run("/portal", "/portal wand"), "§6/portal change {name}", "You must be a player!");
	}

	private File chestConfig() {
		return new File(folder, "plugins/CollectivePlugins/ChestEvent/config.yml");
	}

	/** Stores one chest holding 3 diamonds at 6 64 6 and the event spawn at 3 70 3. */
	private void storeChest() {
		// The first addchest looks at stone and is refused; the chest gets three diamonds before
		// it is stored, and storing removes its block.
		has(run("move Alice 3 70 3", "Alice: /event setspawn", "block 5 64 5 STONE", "look Alice 5 64 5",
				"Alice: /event addchest", "block 6 64 6 CHEST", "use Alice right 6 64 6", "put Alice 0 DIAMOND 3",
				"close Alice", "look Alice 6 64 6", "Alice: /event addchest"), "You set the eventspawn!",
				"You need to look at a chest.", "You added an eventchest!");
	}

	/** Starts the event until the draw has placed the stored chest; returns the start's output. */
	private String startWithChest() {
		// A try either places the stored chest with its diamonds or leaves it out; after a miss 40
		// ticks pass before the next start, and 30 misses fail the test.
		for (int i = 0; i < 30; i++) {
			String out = run("Alice: /event start");
			if (run("show world").contains("CHEST at world 6 64 6 {0: DIAMOND x 3}"))
				return out;
			run("tick 40");
		}
		throw new AssertionError("the stored chest never appeared");
	}

	@Test
	void chestEventStoresEditsAndRemovesChests() throws Exception {
		alice();
		storeChest();
		hasNot(run("show world"), "CHEST");
		has(run("block 6 64 6 CHEST", "Alice: /event addchest", "Alice: /event edit", "show Alice"),
				"That is already an eventchest.", "open \"Event\" (9) {0: CHEST x 1 \"Eventchest id=1\", 1: STAINED_GLASS_PANE:15");
		// The editor has 36 slots: back at 0, location at 4, remove at 8, and the stored contents
		// from slot 9.
		has(run("click Alice 0", "show Alice"), "open \"Eventchest id=1\" (36) {0: WOOL:14 x 1 \"§c§lBack\"",
				"4: COMPASS x 1 \"Chest location\" [§7Click to teleport,  , §3X§e: 6, §3Y§e: 64, §3Z§e: 6, §3World§e: world]",
				"8: REDSTONE x 1 \"§lRemove chest\", 9: DIAMOND x 3}");
		// The compass teleports to the chest; gold put into slot 10 is kept while the clicked wool
		// in 11 is not, and going back must raise no handler error.
		String out = run("click Alice 4", "put Alice 10 GOLD_INGOT 2", "put Alice 11 WOOL", "click Alice 11", "click Alice 0",
				"show Alice");
		has(out, "Alice at world 6 64 6 ", "open \"Event\" (9)");
		hasNot(out, "Could not pass event");
		// Slot 8 first asks for confirmation, Yes at 7 and No at 8; No returns to the editor, Yes
		// removes the chest.
		has(run("click Alice 0", "click Alice 8", "show Alice"), "9: DIAMOND x 3, 10: GOLD_INGOT x 2}",
				"7: WOOL:5 x 1 \"§aYes\", 8: WOOL:14 x 1 \"§cNo\"");
		has(run("click Alice 8", "show Alice"), "8: REDSTONE x 1 \"§lRemove chest\"");
		has(run("click Alice 8", "click Alice 7", "Alice: /event edit", "show Alice"), "You removed the eventchest.",
				"open \"Event\" (9) {0: STAINED_GLASS_PANE:15");
		storeChest();
		has(run("block 6 64 6 CHEST", "Alice: /event removechest", "block 6 64 6 CHEST", "Alice: /event removechest"),
				"You removed the eventchest.", "That is no eventchest!");
		// After a disable and enable, storing still works and data.yml records the contents by
		// type.
		run("/cp disable ChestEvent", "/cp enable ChestEvent");
		storeChest();
		has(Files.readString(new File(folder, "plugins/CollectivePlugins/ChestEvent/data.yml").toPath()), "type: DIAMOND");
	}

	@Test
	void chestEventRunsUntilAllFound() throws Exception {
		alice();
		has(run("Alice: /event", "Alice: /event stop"), "The event is not running!");
		storeChest();
		has(startWithChest(), "The event starts! §6/event", "Find the §61§7 §6hidden chests", "You started the event.");
		// While running, a second start and edit are refused, and /event takes Alice to the event
		// spawn 3 70 3.
		has(run("move Alice 0 64 0", "Alice: /event start", "Alice: /event edit", "Alice: /event", "show Alice"),
				"The event is already running.", "You can't edit that during an event!", "Alice at world 3 70 3 ");
		has(run("join Bob", "tick 10"), "[Bob] §7[§bChestEvent§7] §7An event is running!");
		// Opening the chest and clicking slot 0 marks it found, shown by smoke at the chest.
		has(run("use Alice right 6 64 6", "click Alice 0", "close Alice", "show world"), "effect SMOKE at 6 64 6");
		has(run("tick 20"), "[Bob] §7[§bChestEvent§7] §7All chests were found!", "[Alice] §7[§bChestEvent§7] §7The event is over!");
		has(run("Alice: /event"), "The event is not running!");
	}

	@Test
	void chestEventEndsOnStopAndTimeout() throws Exception {
		alice();
		storeChest();
		startWithChest();
		// After /event stop, 100 ticks pass without the end message; it appears by 120 ticks, and
		// no chest remains.
		String out = run("Alice: /event stop", "tick 100");
		has(out, "You stopped the event.");
		hasNot(out, "over!");
		out = run("tick 20", "show world");
		has(out, "The event is over!");
		hasNot(out, "All chests", "CHEST at");
		// event-length 3 ends the event within 60 ticks, three seconds at 20 ticks per second.
		Files.writeString(chestConfig().toPath(), "time: '18:00'\nevent-length: 3\npercentage: 75\n");
		run("Alice: /event reload");
		startWithChest();
		out = run("tick 60", "show world");
		has(out, "The event is over!");
		hasNot(out, "All chests", "CHEST at");
		// a disable stops a running event and its timer; enabled again, a new event starts
		startWithChest();
		// Disabling ends the event and removes its chest without the end message, and its timer
		// does not fire later.
		out = run("/cp disable ChestEvent", "tick 40", "show world");
		hasNot(out, "The event is over!", "CHEST at");
		has(run("/cp enable ChestEvent"), "Plugin loaded!");
		has(startWithChest(), "You started the event.");
	}

	@Test
	void mcStatusShowsTheServiceAnswers() throws Exception {
		alice();
		has(run("/mcs", "/mcs gui"), "§6/mcs §7Shows this help", "§6/mcs reload §7Reloads the configuration", "You must be a player!");
		// Each mojang line sets the service's answer for one host; account.mojang.com, never set,
		// shows online.
		has(run("mojang auth.mojang.com red", "mojang api.mojang.com yellow", "/mcs status"),
				"§6account.mojang.com§7 is §6§aOnline§7.", "§6auth.mojang.com§7 is §6§cOffline§7.", "§6api.mojang.com§7 is §6§eUnstable§7.");
		// The menu shows the hosts in enum order in slots 0 to 8, with wool 5, 14 and 4 for
		// online, offline and unstable.
		has(run("Alice: /mcs gui", "click Alice 1", "show Alice"), "open \"§6§lMcStatus\" (9) {0: WOOL:5 x 1 \"§aaccount.mojang.com\" "
				+ "[§a§lNo problems detected!], 1: WOOL:14 x 1 \"§cauth.mojang.com\" [§c§lExperiencing problems!]",
				"8: WOOL:4 x 1 \"§eapi.mojang.com\" [§e§lMay be experiencing issues...]}");
		has(run("close Alice", "hold Alice 340", "use Alice right", "show Alice"), "open \"§6§lMcStatus\"");
		// The number on a [MCS] sign picks the service in enum order, 2 for auth and 6 for
		// sessionserver; a host too long for one line runs on into the next, and a bad number
		// drops the sign as an item.
		has(run("close Alice", "sign Alice 1 64 1 [MCS]/2", "sign Alice 2 64 2 [mcs]/x", "sign Alice 3 64 3 [MCS]/6", "show world"),
				"You created a new sign.", "[§6McStatus, auth.mojang.com, --------, §cOffline]",
				"[§6McStatus, sessionserver.m, ojang.com, §aOnline]", "DROPPED_ITEM SIGN x 1 at world 2 64 2");
		has(run("mojang auth.mojang.com green", "tick 600", "show world"), "[§6McStatus, auth.mojang.com, --------, §aOnline]");
		// Bob without permission is refused status and menu, and his sign stays as he wrote it.
		has(run("/mcs reload", "join Bob", "Bob: /mcs status", "Bob: /mcs gui", "sign Bob 4 64 4 [MCS]/1", "show world"),
				"You reloaded the configuration.", "[Bob] §7[§cmcStatus§7] §7No permission!", "[[MCS], 1, , ]");
	}

	@Test
	void mcStatusWithoutTheServiceIsUnknown() throws Exception {
		start("Mojang");
		// With no answer, StatusChecker gives UNKNOWN, shown in grey as Unknown.
		has(run("/mcs status"), "§6api.mojang.com§7 is §6§7Unknown§7.");
	}
}
