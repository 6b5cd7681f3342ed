// Stand-in (stubs/): the economy service of the stand-in Vault: a balance per player name.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {

	private final Map<String, Double> balances = new HashMap<>();

	public double getBalance(String player) {
		return balances.getOrDefault(player.toLowerCase(), 0.0);
	}

	public void setBalance(String player, double amount) {
		balances.put(player.toLowerCase(), amount);
	}

	public EconomyResponse depositPlayer(String player, double amount) {
		setBalance(player, getBalance(player) + amount);
		return new EconomyResponse(amount, getBalance(player));
	}

	public String currencyNamePlural() {
		return "Dollars";
	}

	/** The result of a transaction. */
	public static class EconomyResponse {
		public final double amount, balance;

		public EconomyResponse(double amount, double balance) {
			this.amount = amount;
			this.balance = balance;
		}
	}
}
