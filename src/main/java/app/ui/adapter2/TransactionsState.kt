package app.ui.adapter2

import K2.o_2

/**
 * Null until the first page arrives from the paged store.
 */
data class TransactionsState(val pagedTransactions: o_2<TransactionItem>?) {

    override fun toString(): String = "State(pagedTransactions=$pagedTransactions)"
}
