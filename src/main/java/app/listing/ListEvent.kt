/*
 * Events for the list screen: a user refresh, plus load results that carry new items, refresh
 * completion or initialization.
 */
package app.listing

import app.wallet.items.WalletItemType

sealed class ListEvent {
    data object Refresh : ListEvent()

    sealed class LoadResult : ListEvent() {
        data class ListItemsUpdated(val models: List<WalletItemType>) : LoadResult()
        data object RefreshDone : LoadResult()
        data object Initialize : LoadResult()
    }
}
