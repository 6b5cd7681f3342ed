/*
 * Checks that a plain start loads and lists every module: QuizPromote loads but reports that it is
 * unavailable.
 */
package me.QuaroLio.collectivePlugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

	@Test
	void everyModuleLoadsAndIsListedAsEnabled() throws Exception {
		String log = start();
		// The -1 limit keeps trailing empty parts, so the number of parts minus one is exactly the
		// number of "Plugin loaded!" lines.
		assertEquals(29, log.split("Plugin loaded!", -1).length - 1, log);
		assertTrue(log.contains("[§cQuizPromote§7] §7This plugin is not aviable at the moment."), log);
		String list = run("/cp list");
		for (String module : new String[] { "Homes", "Warp", "TimedRestart", "RespawnMessage", "SimpleSmelt", "mcStatus" })
			assertTrue(list.contains("§a" + module + "\n"), list);
		assertEquals(31, list.split("\n").length, list);
	}
}
