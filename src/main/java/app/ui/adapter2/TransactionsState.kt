/*
 * Holds the paged transaction list, which is null until the first one loads.
 */
package app.ui.adapter2

import androidx.paging.PagedList

data class TransactionsState(val pagedTransactions: PagedList<TransactionItem>?) {

    override fun toString(): String = "State(pagedTransactions=$pagedTransactions)"
}
