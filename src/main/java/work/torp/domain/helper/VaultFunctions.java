/*
 * Wraps a Vault Economy, taken from the plugin's dependency holder, in balance, withdraw, deposit
 * and pay operations that report their outcome as a VaultReturn. Each money-moving operation reads
 * the current balance first, then asks the economy to move money, and computes the reported
 * balances from that first reading instead of reading them again. Failure messages come from
 * Locale.localeText, with the economy's error text passed under the <%err%> key.
 */
package work.torp.domain.helper;

import java.util.HashMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

import work.torp.domain.Domain;

public class VaultFunctions {

	/**
	 * Result of a Vault operation; the three-argument constructor leaves recipientBalance at 0, so
	 * only pay results carry a recipient balance.
	 */
	public static class VaultReturn {
		private boolean success;
		private String message;
		private double balance;
		private double recipientBalance;

		/**
		 * Defaults describe a failed operation with an empty message and zero balances.
		 */
		public VaultReturn() {
			this.success = false;
			this.message = "";
			this.balance = 0;
			this.recipientBalance = 0;
		}

		public VaultReturn(boolean success, String message, double balance) {
			this.success = success;
			this.message = message;
			this.balance = balance;
			this.recipientBalance = 0;
		}

		public VaultReturn(boolean success, String message, double balance,
				double recipientBalance) {
			this.success = success;
			this.message = message;
			this.balance = balance;
			this.recipientBalance = recipientBalance;
		}

		public boolean isSuccess() {
			return success;
		}

		public String getMessage() {
			return message;
		}

		public double getBalance() {
			return balance;
		}

		public double getRecipientBalance() {
			return recipientBalance;
		}
	}

	public static VaultReturn getBalance(OfflinePlayer offlinePlayer) {
		VaultReturn returnValue = new VaultReturn(false,
				"Unable to get Vault data", 0);
		// Without Vault the failure result with a zero balance is returned, so callers should
		// check isSuccess before using getBalance.
		if (Domain.getInstance().getDependencies().hasVault()) {
			Economy economy = Domain.getInstance().getDependencies()
					.getEconomy();

			return new VaultReturn(true, "", economy.getBalance(offlinePlayer));
		}

		return returnValue;
	}

	public static VaultReturn withdraw(OfflinePlayer offlinePlayer, double amount) {
		VaultReturn returnValue = new VaultReturn(false,
				"Unable to get Vault data", 0);

		Economy economy = Domain.getInstance().getDependencies()
				.getEconomy();

		// Check for sufficient funds
		double playerBalance = economy.getBalance(offlinePlayer);

		// Funds are checked before asking the economy to withdraw; a balance of 20 and an amount
		// of 30 fails here and reports the unchanged 20.
		if (playerBalance >= amount) {
			EconomyResponse r = economy.withdrawPlayer(offlinePlayer, amount);
			if (r.transactionSuccess()) {
				// Reported balance is computed, not re-read: a balance of 100 and a withdrawal of
				// 30 reports 70.
				returnValue = new VaultReturn(
						true,
						Locale.localeText("vault_funds_withdrawn",
								"Funds have been withdrawn", null),
						playerBalance - amount);

				return returnValue;
			} else {
				HashMap<String, String> placeHolder = new HashMap<String, String>();
				placeHolder.put("<%err%>", r.errorMessage);

				return new VaultReturn(false, Locale.localeText(
						"vault_funds_withdraw_fail",
						"Unable to withdraw funds: <%err%>", placeHolder),
						playerBalance);
			}
		} else {
			return new VaultReturn(false, Locale.localeText(
					"vault_funds_withdraw_insufficient",
					"Insufficient funds for withdrawl", null),
					playerBalance);
		}

	}

	public static VaultReturn deposit(OfflinePlayer offlinePlayer, double amount) {
		VaultReturn returnValue = new VaultReturn(false,
				"Unable to get Vault data", 0);

		Economy economy = Domain.getInstance().getDependencies()
				.getEconomy();

		// Read before the deposit so success can report playerBalance + amount, e.g. 50 onto 100
		// reports 150, while failure reports the untouched 100.
		double playerBalance = economy.getBalance(offlinePlayer);

		EconomyResponse r = economy.depositPlayer(offlinePlayer, amount);
		if (r.transactionSuccess()) {
			returnValue = new VaultReturn(
					true,
					Locale.localeText("vault_funds_deposited",
							"Funds have been deposited", null),
					playerBalance + amount);

			return returnValue;
		} else {
			HashMap<String, String> placeHolder = new HashMap<String, String>();
			placeHolder.put("<%err%>", r.errorMessage);

			return new VaultReturn(false, Locale.localeText(
					"vault_funds_deposit_fail",
					"Unable to deposit funds: <%err%>", placeHolder),
					playerBalance);
		}
	}

	public static VaultReturn pay(OfflinePlayer payee,
			OfflinePlayer recipient, double amount) {

		Economy economy = Domain.getInstance().getDependencies()
				.getEconomy();

		if (economy != null) {
			// Check for sufficient funds
			double payeeBalance = economy.getBalance(payee);
			// Captured before any money moves, so every result reports balances relative to these
			// starting values.
			double recipientBalance = economy.getBalance(recipient);

			// The payee is charged first and the recipient credited only after that withdrawal
			// succeeds, so a failed withdrawal leaves both accounts as they were.
			if (payeeBalance >= amount) {
				// Withdraw from Payee
				EconomyResponse r = economy.withdrawPlayer(payee, amount);
				if (r.transactionSuccess()) {
					// Deposit to recipient
					EconomyResponse rd = economy.depositPlayer(recipient,
							amount);
					// Paying 25 from a payee holding 100 to a recipient holding 10 reports 75 and
					// 35.
					if (rd.transactionSuccess()) {
						return new VaultReturn(true, Locale.localeText(
								"vault_funds_pay", "Funds have been paid",
								null), payeeBalance - amount, recipientBalance
								+ amount);
					} else {
						// Payee was charged but the recipient deposit failed
						HashMap<String, String> placeHolder = new HashMap<String, String>();
						placeHolder.put("<%err%>", rd.errorMessage);

						return new VaultReturn(false, Locale.localeText(
								"vault_funds_pay_fail",
								"Unable to deposit funds - Issue refund: <%err%>",
								placeHolder), payeeBalance - amount,
								recipientBalance);
					}
				} else {
					HashMap<String, String> placeHolder = new HashMap<String, String>();
					placeHolder.put("<%err%>", r.errorMessage);

					return new VaultReturn(false, Locale.localeText(
							"vault_funds_pay_fail",
							"Unable to withdraw funds: <%err%>", placeHolder),
							payeeBalance, recipientBalance);
				}
			} else {
				return new VaultReturn(false, Locale.localeText(
						"vault_funds_withdraw_insufficient",
						"Insufficient funds for withdrawl", null),
						payeeBalance, recipientBalance);
			}
		}

		// Reached only when no economy is available; the recipient balance stays 0.
		return new VaultReturn(false, "Unable to get Vault data", 0);

	}
}
