package me.QuaroLio.collectivePlugins;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import stubserver.Console;

/**
 * Starts the stand-in server in a temporary folder with the plug-in as the build left it in
 * target/classes, loaded from its plugin.yml, and drives it with console lines.
 */
public abstract class ServerTest {

	@TempDir
	protected File folder;
	protected Console console;

	/** Starts the server, leaving out the named stand-ins (Vault, NoteBlockAPI, VIPHide, Mojang). */
	protected String start(String... without) throws Exception {
		console = Console.start(folder, List.of(pluginFolder()), new PrintStream(OutputStream.nullOutputStream()), without);
		return console.getServer().getLog();
	}

	private File pluginFolder() throws URISyntaxException {
		return new File(ServerTest.class.getResource("/plugin.yml").toURI()).getParentFile();
	}

	/** Runs the console lines and returns what they printed. */
	protected String run(String... lines) {
		StringBuilder out = new StringBuilder();
		for (String line : lines)
			out.append(console.run(line));
		return out.toString();
	}

	/** Stops the server and starts a new one in the same folder. */
	protected String restart(String... without) throws Exception {
		console.stop();
		return start(without);
	}

	protected static void has(String out, String... parts) {
		for (String s : parts)
			assertTrue(out.contains(s), s + " missing in:\n" + out);
	}

	protected static void hasNot(String out, String... parts) {
		for (String s : parts)
			assertFalse(out.contains(s), s + " found in:\n" + out);
	}

	@AfterEach
	void stopServer() {
		if (console != null)
			console.stop();
	}
}
