// Stand-in (stubs/): the economy/permission bridge plug-in, installed by the stand-in host. On
// enable it registers its economy (balances per player name) and permission (groups per player).
package net.milkbowl.vault;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {

	private final Economy economy = new Economy();
	private final Permission permission = new Permission();

	@Override
	public void onEnable() {
		getServer().getServicesManager().register(Economy.class, economy, this);
		getServer().getServicesManager().register(Permission.class, permission, this);
	}

	public Economy getEconomy() {
		return economy;
	}

	public Permission getPermission() {
		return permission;
	}
}
