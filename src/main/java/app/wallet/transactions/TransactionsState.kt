/*
 * Models what the transactions section shows: either Hidden, or Content with the list, a loading
 * flag, a more-available flag and an optional wallet id.
 */
package app.wallet.transactions

import app.wallet5.WalletActivityUI

public sealed interface TransactionsState {
  public object Hidden : TransactionsState

  public data class Content(
    public val hasMoreTransactions: Boolean,
    public val loading: Boolean,
    public val transactions: List<WalletActivityUI>,
    public val walletId: Long?,
  ) : TransactionsState
}
