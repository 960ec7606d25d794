/*
 * Models what the cart screen shows: loading, an error with an optional message, or content
 * combining the catalog tree, accordion, default currency and an optional selection.
 */
package accordion

import catalog2.CatalogGroup
import catalog2.CatalogProductWithQuantity
import catalog2.toTreeString
import java.util.Currency

sealed class CartViewState {

    data class Content2(
        val catalog: CatalogGroup,
        val accordion: Accordion,
        val defaultCurrency: Currency,
        val selectedProducts: Set<CatalogProductWithQuantity>? = null,
        val maxQuantity: Int? = null,
        val isRefreshing: Boolean = false
    ) : CartViewState() {
        /**
         * Prints only the catalog, accordion and selection, leaving out currency, maxQuantity and
         * isRefreshing; each selected entry appears as iconUrl : quantity, and a null selection
         * prints null.
         */
        override fun toString() = "Content: " +
                "\ncatalog: ${catalog.toTreeString()} " +
                "\naccordion: $accordion " +
                "\nselectedProducts: ${selectedProducts?.joinToString{"${it.catalogProduct.iconUrl} : ${it.quantity}"}}"
    }

    data class ErrorState(val message: String?) : CartViewState()

    object Loading : CartViewState()
}
