package app.cart2

import app.checkout2.Cart
import app.loader.Loader
import au.c_2

/**
 * Loader whose only load step is clearing the given cart.
 */
class CartClearAction(val cart: Cart) : Loader {
    override suspend fun purge() {
        c_2.b(cart.clear())
    }
}
