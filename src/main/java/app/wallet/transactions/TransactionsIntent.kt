/*
 * Declares the actions the transactions section can emit, as stateless singleton objects.
 */
package app.wallet.transactions

public sealed interface TransactionsIntent {
  public object LoadTransactions : TransactionsIntent

  public object SeeAllClicked : TransactionsIntent

  public object RetryClicked : TransactionsIntent
}
