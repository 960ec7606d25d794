/*
 * Content of a pass page: either a PagedList of wallet items or a placeholder shown instead.
 */
package app.listing

import androidx.paging.PagedList
import app.wallet.items.WalletItemModel

sealed class PassContentState {

    data class Content(
        val models: PagedList<WalletItemModel>
    ) : PassContentState()

    object Placeholder : PassContentState()
}
