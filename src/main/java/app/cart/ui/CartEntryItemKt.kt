/*
 * Model extension that builds a CartEntryItem through CartEntryItem.create with both listeners
 * set, plus a file-level logger.
 */
package app.cart.ui

import app.cart.ui2.CartEntryUiModel
import logging.LoggerFactory

val logger = LoggerFactory.logger {}

fun CartEntryUiModel.createCartEntryItem(
    quantityChangeListener: (CartEntryItem) -> Unit,
    accessibilityDeleteListener: (CartEntryItem) -> Unit
): CartEntryItem {
    return CartEntryItem.create(this, quantityChangeListener, accessibilityDeleteListener)
}
