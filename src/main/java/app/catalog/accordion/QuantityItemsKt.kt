/*
 * Factory helpers that build a QuantityItem and set its lateinit cart writer before returning it,
 * so it can be bound safely. The catalog-item version labels the row with the item's name, wraps
 * its product, and applies maxQuantity only when one is given. The product version uses the
 * product itself and keeps the default cap.
 */
package app.catalog.accordion

import app.tracking.Tracker
import app.ui4.CartWriter
import catalog2.CatalogItem
import catalog2.CatalogProduct
import io.reactivex.internal.disposables.DisposableContainer

internal fun CatalogItem.createQuantityItem(
    quantityListener: CartWriter,
    maxQuantity: Int?,
    disposableScope: DisposableContainer,
    analyticsTracker: Tracker
): QuantityItem {
    val quantityItem = QuantityItem(
        headerText = name,
        product = product,
        disposableScope = disposableScope,
        analyticsTracker = analyticsTracker
    )
    quantityItem.quantityListener = quantityListener
    if (maxQuantity != null) {
        quantityItem.maxQuantity = maxQuantity
    }
    return quantityItem
}
internal fun CatalogProduct.createQuantityItemForProduct(
    quantityListener: CartWriter,
    disposableScope: DisposableContainer,
    analyticsTracker: Tracker
): QuantityItem {
    val quantityItem = QuantityItem(
        headerText = name,
        product = this,
        disposableScope = disposableScope,
        analyticsTracker = analyticsTracker
    )
    quantityItem.quantityListener = quantityListener
    return quantityItem
}
