/*
 * Picks the currency of a CatalogItem found under the node, falling back to USD when there is none
 * or the code is invalid.
 */
package app.ui4

import catalog2.CatalogItem
import catalog2.CatalogNode
import catalog2.findNodeOfType
import java.util.Currency

fun CatalogNode.preferredCurrency(fallback: Currency = Currency.getInstance("USD")): Currency {
    val node = findNodeOfType(CatalogItem::class.java)
    val currency = node?.product?.price?.currency ?: return fallback
    return try {
        Currency.getInstance(currency)
    } catch (e: IllegalArgumentException) {
        fallback
    }
}
