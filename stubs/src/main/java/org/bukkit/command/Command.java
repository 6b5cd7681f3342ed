// Stand-in (stubs/): a command with its name, usage and aliases.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {

	private final String name;
	private String usage = "";
	private List<String> aliases = new ArrayList<>();

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getUsage() {
		return usage;
	}

	public Command setUsage(String usage) {
		this.usage = usage == null ? "" : usage;
		return this;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public Command setAliases(List<String> aliases) {
		// Copies the list, where Bukkit keeps the list it is given.
		this.aliases = new ArrayList<>(aliases);
		return this;
	}

	public abstract boolean execute(CommandSender sender, String label, String[] args);
}
