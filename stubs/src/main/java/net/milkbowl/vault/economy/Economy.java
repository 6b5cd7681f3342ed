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

	/** A negative amount is refused, as the economy plug-ins do. */
	public EconomyResponse depositPlayer(String player, double amount) {
		if (amount < 0)
			return new EconomyResponse(0, getBalance(player), "Cannot deposit negative funds");
		setBalance(player, getBalance(player) + amount);
		return new EconomyResponse(amount, getBalance(player), null);
	}

	public EconomyResponse withdrawPlayer(String player, double amount) {
		if (amount < 0 || getBalance(player) < amount)
			return new EconomyResponse(0, getBalance(player), "Insufficient funds");
		setBalance(player, getBalance(player) - amount);
		return new EconomyResponse(amount, getBalance(player), null);
	}

	public String currencyNamePlural() {
		return "Dollars";
	}

	/** The result of a transaction; an error message when it failed. */
	public static class EconomyResponse {
		public final double amount, balance;
		public final String errorMessage;

		public EconomyResponse(double amount, double balance, String errorMessage) {
			this.amount = amount;
			this.balance = balance;
			this.errorMessage = errorMessage;
		}

		public boolean transactionSuccess() {
			return errorMessage == null;
		}
	}
}
