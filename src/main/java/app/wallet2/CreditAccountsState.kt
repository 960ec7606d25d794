/*
 * Lists the credit account screen states: loading, content with amount and refresh flag, empty, or
 * error.
 */
package app.wallet2

sealed class CreditAccountsState {

    object CreditAccountsLoading : CreditAccountsState()

    data class Content(val credits: Long, val currency: String, val isRefreshing: Boolean) : CreditAccountsState()

    object CreditAccountsEmpty : CreditAccountsState()

    data class Error(val throwable: Throwable) : CreditAccountsState()
}
