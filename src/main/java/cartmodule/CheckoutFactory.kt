/*
 * Wraps the given cart in a new cart menu item toolbar binder.
 */
package cartmodule

import cart.toolbar.CartMenuItemToolbarBinder
import app.checkout2.Cart

object CheckoutFactory {
    fun createCheckout(shoppingCart: Cart): CartMenuItemToolbarBinder {
        return CartMenuItemToolbarBinder(shoppingCart)
    }
}
