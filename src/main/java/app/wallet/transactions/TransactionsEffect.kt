/*
 * Declares the single one-off effect, which asks the UI to open a wallet's full transaction list.
 */
package app.wallet.transactions

public sealed class TransactionsEffect {
  public data class ShowAllTransactions(
    public val walletId: Long,
  ) : TransactionsEffect()
}
