/*
 * Declares a stateless intent object with no fields of its own.
 */
package app.wallet.transactions

object Initial : TransactionsIntent
