package itemtypes

import app.wallet.types.PassViewTypes

/**
 * Row view types that app/listing/ItemListView.kt (its only caller) separates with dividers: the pass rows.
 */
object ItemViewTypes {
    @JvmField val withDivider: Int = PassViewTypes.PASS
}
