// Stand-in: Vault's result of an economy transaction; not the real library.
package net.milkbowl.vault.economy;

public class EconomyResponse {

    public enum ResponseType {
        SUCCESS, FAILURE, NOT_IMPLEMENTED
    }

    /** Amount moved by the transaction. */
    public final double amount;
    /** Balance after the transaction. */
    public final double balance;
    public final ResponseType type;
    /** Why the transaction failed, or null. */
    public final String errorMessage;

    public EconomyResponse(double amount, double balance, ResponseType type, String errorMessage) {
        this.amount = amount;
        this.balance = balance;
        this.type = type;
        this.errorMessage = errorMessage;
    }

    public boolean transactionSuccess() {
        return type == ResponseType.SUCCESS;
    }
}
