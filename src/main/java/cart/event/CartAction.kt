/*
 * Screen actions: LoadEvent starts a catalog fetch, EventLoaded carries its result, and AddToCart
 * carries the chosen products with quantities.
 */
package cart.event

import catalog2.CatalogFolder
import catalog2.CatalogProductWithQuantity
import retry2.Result

internal sealed class CartAction {
    sealed class EventLoadAction : CartAction() {
        object LoadEvent : EventLoadAction()
        data class EventLoaded(val result: Result<CatalogFolder>) : EventLoadAction()
    }

    data class AddToCart(val entries: Set<CatalogProductWithQuantity>) : CartAction()
}
