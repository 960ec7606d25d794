/*
 * Lists every action the catalog screen can dispatch; since the class is sealed, a when over
 * CatalogAction can cover all cases without an else branch.
 */
package app.catalog.screen

import accordion.AccordionFoldout
import app.ui4.StopIdName
import catalog2.CatalogNode
import catalog2.CatalogProductWithQuantity

sealed class CatalogAction {

    data object RefreshCatalog : CatalogAction()

    data object RefreshCatalogWithNewSearch : CatalogAction()

    data object ModifyStopsClicked : CatalogAction()

    /**
     * isOrigin tells whether the stop is the origin (true) or the destination (false), the same as
     * in StopSelected below.
     */
    data class ModifyStopSelection(
        val stopIdName: StopIdName,
        val isOrigin: Boolean
    ) : CatalogAction()

    data class StopSelected(
        val stopIdName: StopIdName,
        val isOrigin: Boolean
    ) : CatalogAction()

    data class SelectFoldoutNode(
        val node: CatalogNode,
        val foldout: AccordionFoldout
    ) : CatalogAction()

    /**
     * Entries form a Set, so equal product and quantity pairs collapse into one.
     */
    data class AddToCart(
        val entries: Set<CatalogProductWithQuantity>,
        val originDestinationSummary: String
    ) : CatalogAction()
}
