// Stand-in (stubs/): a command declared in a plug-in's plugin.yml. Without an executor the
// plug-in itself handles it; false from the executor sends the usage line.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {

	private final Plugin owner;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.owner = owner;
	}

	public Plugin getPlugin() {
		return owner;
	}

	public CommandExecutor getExecutor() {
		return executor == null ? owner : executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (!owner.isEnabled()) {
			sender.sendMessage("Cannot execute command '" + label + "' in plugin " + owner.getName() + " - plugin is disabled.");
			return true;
		}
		boolean ok;
		try {
			ok = getExecutor().onCommand(sender, this, label, args);
		} catch (RuntimeException e) {
			e.printStackTrace();
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			return false;
		}
		if (!ok && !getUsage().isEmpty())
			for (String line : getUsage().replace("<command>", label).split("\n"))
				sender.sendMessage(line);
		return ok;
	}
}
