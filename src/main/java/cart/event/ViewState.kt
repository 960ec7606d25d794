/*
 * Reducer output: Loading first, Content once the event folder is found, and Error with a message
 * naming the event id.
 */
package cart.event

import catalog2.CatalogFolder
import catalog2.CatalogProductWithQuantity

internal sealed class ViewState {
    object Loading : ViewState()

    data class Content(
        val event: CatalogFolder,
        val selectedProducts: Set<CatalogProductWithQuantity>? = null,
        val maxQuantity: Int? = null
    ) : ViewState()

    data class Error(val message: String?) : ViewState()
}
