package app.wallet

import dk.velrilia.projects.dart.R

/**
 * Row view type of app/wallet/items/WalletListItem.kt (written from that caller): the row's layout id.
 */
object ViewTypes {
    @JvmField val WALLET_ITEM: Int = R.layout.progress_section
}
