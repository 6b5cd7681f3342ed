/*
 * Handles /cp. Without arguments it sends the help lines. Otherwise, for holders of cp.manage, it
 * lists the modules or enables or disables one by name, and keeps Main's static loadedplugins map
 * in step with that change.
 */
package me.QuaroLio.collectivePlugins;

import me.QuaroLio.collectivePlugins.Language.Messages;
import me.QuaroLio.collectivePlugins.Language.Multiline;
import me.QuaroLio.collectivePlugins.Plugins.CollectivePlugin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CollectivePluginsCommand implements CommandExecutor {

	private String name = "CollectivePlugins";

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		
		if (args.length == 0) {
			Multiline ml = new Multiline(Multiline.MessageColor.INFO);
			ml.add("cp.help");
			// Builds cp.help1 to cp.help3 from the counter, so a new help line needs both a new
			// key and a higher bound.
			for (int i = 1; i <= 3 ; i++)
				ml.add("cp.help" + i);
			ml.send(name, sender);
		} else {
			if (sender.hasPermission("cp.manage")) {
				String sub = args[0];
				if (args.length > 1) {
					// Lowercased to match the keys Main stores, so 'Homes' and 'homes' find the
					// same module.
					String plugin = args[1].toLowerCase();
					CollectivePlugin cp = Main.allplugins.get(plugin);
					// This is checked before the subcommand, so '/cp foo x' with an unknown x
					// reports cp.notfound rather than cp.wrongusage.
					if (cp == null) {
						Messages.error(name, sender, "cp.notfound", plugin);
						return true;
					}
					if (sub.equalsIgnoreCase("enable")) {
						if (Main.loadedplugins.containsKey(plugin)) {
							Messages.error(name, sender, "cp.isenabled", cp.name());
						} else {
							cp.enable();
							Main.loadedplugins.put(plugin, cp);
							Messages.success(name, sender, "cp.enabled", cp.name());
						}
					} else if (sub.equalsIgnoreCase("disable")) {
						if (!Main.loadedplugins.containsKey(plugin)) {
							Messages.error(name, sender, "cp.isdisabled", cp.name());
						} else {
							cp.disable();
							Main.loadedplugins.remove(plugin);
							Messages.success(name, sender, "cp.disabled", cp.name());
						}
					} else {
						Messages.error(name, sender, "cp.wrongusage");
					}
				} else {
					if (sub.equalsIgnoreCase("list")) {
						Multiline ml = new Multiline(Multiline.MessageColor.INFO);
						ml.add("cp.headerlist");
						for (CollectivePlugin c : Main.allplugins.values())
							ml.add("cp.headervalue", (Main.loadedplugins.containsKey(c.name().toLowerCase()) ? ChatColor.GREEN : "")+c.name());
						ml.send(name, sender);
						return true;
					}
					
					Messages.error(name, sender, "cp.wrongusage");
				}
			} else {
				Messages.error(name, sender, "permv", "cp.manage");
			}
		}
		// Always true, so Bukkit never prints a usage text of its own.
		return true;
	}
}
