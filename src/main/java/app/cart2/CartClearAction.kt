/*
 * Loader whose purge suspends until the cart's clear operation completes.
 */
package app.cart2

import app.checkout2.Cart
import app.loader.Loader
import kotlinx.coroutines.rx2.await

class CartClearAction(val cart: Cart) : Loader {
    override suspend fun purge() {
        cart.clear().await()
    }
}
