package app.listing

import K2.o_2
import app.wallet.items.WalletItemModel

/**
 * Either a paged list of wallet items, or a placeholder carrying no data.
 */
sealed class PassContentState {

    data class Content(
        val models: o_2<WalletItemModel>
    ) : PassContentState()

    object Placeholder : PassContentState()
}
