/*
 * One-off effects: navigate to the cart, or report a network or generic error.
 */
package app.catalog.screen

sealed class CatalogEffect {

    data object NavigateToCart : CatalogEffect()

    sealed class ErrorCause : CatalogEffect() {
        data object Network : ErrorCause()

        data object Generic : ErrorCause()
    }
}
