/*
 * Defines the closed set of cart actions: adding product-quantity entries, clearing, dismissing,
 * and selecting a catalog node, optionally inside a foldout.
 */
package accordion

import catalog2.CatalogNode
import catalog2.CatalogProductWithQuantity

sealed class CartAction {
    data class AddToCart(val entries: Set<CatalogProductWithQuantity>) : CartAction()
    object ClearCart : CartAction()
    object Dismiss : CartAction()
    data class SelectNode(val node: CatalogNode) : CartAction()
    data class SelectFoldoutNode(val node: CatalogNode, val foldout: AccordionFoldout) : CartAction()
}
