package me.QuaroLio.collectivePlugins;

import me.QuaroLio.collectivePlugins.Integrations.Hide;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;

/**
 * Helpers shared by the modules.
 */
public class Utils {

	/**
	 * The VIPHide nick of a nicked player, else the player's name.
	 */
	public static String getName(Player p) {
		return Hide.isNicked(p) ? Hide.getNick(p) : p.getName();
	}

	/**
	 * Detaches the command from the module's executor, so it no longer reaches a disabled module.
	 * Enabling the module sets its executor again.
	 */
	public static void unRegisterBukkitCommand(String name) {
		PluginCommand cmd = Main.instance.getCommand(name);
		if (cmd != null) {
			cmd.setExecutor(null);
		}
	}
}
