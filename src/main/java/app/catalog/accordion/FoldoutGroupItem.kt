/*
 * Turns one accordion foldout into an expandable group that starts collapsed. The header node
 * becomes the group's header item and is marked with the foldout's selected child. The optional
 * children become its rows. A folder row is marked selected when its id matches the selected
 * child's id. Clicking a folder row logs the click and reports both the node and this foldout.
 * Group rows start unselected, and product rows become quantity items that share the cart writer,
 * the cap and the disposable scope.
 */
package app.catalog.accordion

import accordion.AccordionFoldout
import app.tracking.Tracker
import app.ui4.CartWriter
import catalog2.CatalogFolder
import catalog2.CatalogGroup
import catalog2.CatalogItem
import catalog2.CatalogNode
import io.reactivex.internal.disposables.DisposableContainer

internal class FoldoutGroupItem(
    private val accordionFoldout: AccordionFoldout,
    private val itemQuantityListener: CartWriter,
    nodeSelectionListener: NodeSelectionListener,
    private val maxQuantity: Int?,
    private val disposableScope: DisposableContainer,
    analyticsTracker: Tracker
) : ExpandableFoldoutItem(
    expanded = false,
    expandableItem = accordionFoldout.header.createCatalogGroupItem(
        selected = accordionFoldout.selectedChild,
        disposableScope = disposableScope
    )
) {

    /**
     * This is declared before the init block, because property initializers run in order and init
     * passes this lambda to the folder rows.
     */
    private val onChildSelected: (CatalogNode) -> Unit = { node ->
        foldoutLogger.debug { "Child${node.id} clicked in foldout group: ${accordionFoldout.header.name}" }
        nodeSelectionListener.select(node, accordionFoldout)
    }

    init {
        // When children is null, the group has only its header and no rows.
        accordionFoldout.children?.let { children ->
            addAll(
                children.map { node ->
                    when (node) {
                        is CatalogGroup -> node.createCatalogGroupItem(selected = null, disposableScope = disposableScope)
                        is CatalogFolder -> node.createCatalogFolderItem(
                            onClickListener = onChildSelected,
                            selected = (node.id == accordionFoldout.selectedChild?.id)
                        )
                        is CatalogItem -> node.createQuantityItem(
                            quantityListener = itemQuantityListener,
                            maxQuantity = maxQuantity,
                            disposableScope = disposableScope,
                            analyticsTracker = analyticsTracker
                        )
                    }
                }
            )
        }
    }

    fun interface NodeSelectionListener {
        fun select(node: CatalogNode, foldout: AccordionFoldout)
    }
}
