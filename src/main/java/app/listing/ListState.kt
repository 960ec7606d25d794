/*
 * Render state: the items to show, where null leaves the list unchanged, and a loading flag.
 */
package app.listing

import app.wallet.items.WalletItemType

data class State(
    val models: List<WalletItemType>?,
    val loading: Boolean,
)
