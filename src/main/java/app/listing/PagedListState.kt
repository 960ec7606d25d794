/*
 * States of a paged wallet list: loading, failed, or updated with a new PagedList of wallet items.
 */
package app.listing

import androidx.paging.PagedList
import app.wallet.items.WalletItemModel

sealed class PagedListState {

    object Loading : PagedListState()

    object Failure : PagedListState()

    sealed class PagedListUpdate : PagedListState() {

        data class PagedListUpdated(
            val pagedList: PagedList<WalletItemModel>
        ) : PagedListUpdate()
    }
}
