/*
 * Declares an intent value that carries only a loading flag.
 */
package app.wallet.transactions

data class Empty(val loading: Boolean) : TransactionsIntent
