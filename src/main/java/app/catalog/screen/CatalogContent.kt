/*
 * Models what the catalog screen's main area shows. It is either an error, meaning a typed
 * standard error or origin and destination being equal, or loaded content. Loaded content holds
 * the catalog tree, accordion state, default currency, an optional product selection and limit,
 * and a refresh flag.
 */
package app.catalog.screen

import accordion.Accordion
import catalog2.CatalogGroup
import catalog2.CatalogProductWithQuantity
import catalog2.toTreeString
import com.velrilia.app.base.ui.widget.ErrorView
import java.util.Currency

sealed class CatalogContent {

    sealed class ErrorContent : CatalogContent() {
        data class StandardError(
            val errorType: ErrorView.ErrorModel.ErrorModelFactory.ErrorType
        ) : ErrorContent()

        data object OriginDestinationEquals : ErrorContent()
    }

    data class Content2(
        val catalog: CatalogGroup,
        val accordion: Accordion,
        val defaultCurrency: Currency,
        val selectedProducts: Set<CatalogProductWithQuantity>? = null,
        val maxQuantity: Int? = null,
        val isRefreshing: Boolean = false
    ) : CatalogContent() {

        /**
         * This replaces the data class default. It prints the catalog tree, the accordion and each
         * selection as iconUrl : quantity. It leaves out defaultCurrency, maxQuantity and
         * isRefreshing, and prints null when nothing is selected.
         */
        override fun toString(): String {
            return "Content: " +
                    "\ncatalog: ${catalog.toTreeString()} " +
                    "\naccordion: ${accordion} " +
                    "\nselectedProducts: ${selectedProducts?.joinToString { "${it.product.iconUrl} : ${it.quantity}" }}"
        }
    }
}
