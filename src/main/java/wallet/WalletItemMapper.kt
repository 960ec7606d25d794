package wallet

import app.wallet.items.WalletItemModel

/**
 * Mapps [OrderOverview] to
 * [WalletItemModel].
 */

interface WalletItemMapper<T> {
    /**
     * Turns one item into one wallet list row model.
     */
    fun map(item: T): WalletItemModel
}
