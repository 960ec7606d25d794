/*
 * Pairs a cart entry with an optional provider name for display.
 */
package app.cart.ui2

import app.checkout2.CartEntry

data class CartEntryUiModel(
  val entry: CartEntry,
  val providerName: String? = null
)
