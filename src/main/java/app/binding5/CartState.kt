package app.binding5

import catalog2.CatalogProduct

// States of the event products screen.
sealed class CartState {
    data object Loading : CartState()
    /**
     * showContent takes the currency from the first product, so this list must not be empty.
     */
    data class Content(val products: List<CatalogProduct>) : CartState()
    data object NoProductsError : CartState()
    data object GenericError : CartState()
}
