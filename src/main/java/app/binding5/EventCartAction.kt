/*
 * Actions the event cart store handles: loading products and its result, a reload request, and
 * adding products with quantities to the cart.
 */
package app.binding5

import catalog2.CatalogProduct
import catalog2.CatalogProductWithQuantity
import retry2.Result

sealed class EventCartAction {
    sealed class ProductsAction : EventCartAction() {
        data object LoadProducts : EventCartAction.ProductsAction()
        data class ProductsLoaded(val output: Result<List<CatalogProduct>>) : EventCartAction.ProductsAction()
    }

    data object ReloadProducts : EventCartAction()

    data class AddToCart(val entries: Set<CatalogProductWithQuantity>) : EventCartAction()
}
