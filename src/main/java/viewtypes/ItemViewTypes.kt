package viewtypes

import app.wallet.ViewTypes

/**
 * Row view types that app/listing/ListView2.kt (its only caller) separates with dividers: the wallet rows.
 */
object ItemViewTypes {
    @JvmField val dividedTypes: Int = ViewTypes.WALLET_ITEM
}
