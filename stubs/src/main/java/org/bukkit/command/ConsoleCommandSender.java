// Stand-in (stubs/): the server console; it has every permission and prints what it is sent.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print(message);
	}

	@Override
	public boolean hasPermission(String permission) {
		return true;
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}
}
