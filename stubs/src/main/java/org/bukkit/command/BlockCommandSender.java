// Stand-in (stubs/): a command block running a command.
package org.bukkit.command;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;

public class BlockCommandSender implements CommandSender {

	private final Block block;

	public BlockCommandSender(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[@] " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		return true;
	}

	@Override
	public String getName() {
		return "@";
	}
}
