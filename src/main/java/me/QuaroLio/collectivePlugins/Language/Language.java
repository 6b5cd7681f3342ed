package me.QuaroLio.collectivePlugins.Language;

import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * Message set per locale; Player may be null for console lookups.
 */
public interface Language {

	/**
	 * get the language name
	 */
	String getName(Player p);

	/**
	 * Returns the messages of the language, by key
	 */
	HashMap<String, String> getList(Player p);

	/**
	 * get the message shown for a missing key
	 */
	String getError(Player p, String key);

	/**
	 * setup messages
	 */
	void setup();
}
