/*
 * Builds a flat section of catalog rows from a list of nodes, keeping their order. Each group
 * becomes an unselected group item. Each folder becomes a row whose click is logged at debug level
 * and then passed to the selection listener. Each product becomes a quantity item wired to the
 * cart writer, the optional quantity cap, the disposable scope and the tracker.
 */
package app.catalog.accordion

import app.tracking.Tracker
import app.ui4.CartWriter
import catalog2.CatalogFolder
import catalog2.CatalogGroup
import catalog2.CatalogItem
import catalog2.CatalogNode
import com.xwray.groupie.Section
import io.reactivex.internal.disposables.DisposableContainer

internal class FoldoutFlatGroupItem(
    nodes: List<CatalogNode>,
    private val itemQuantityListener: CartWriter,
    nodeSelectionListener: NodeSelectionListener,
    private val maxQuantity: Int? = null,
    disposableScope: DisposableContainer,
    analyticsTracker: Tracker
) : Section() {

    /**
     * A single lambda is shared by every folder row. It is declared before init, so it is already
     * set when the rows are built.
     */
    private val onNodeSelected: (CatalogNode) -> Unit = { node ->
        clickLogger.debug { "Child${node.id} clicked in foldout flat group" }
        nodeSelectionListener.select(node)
    }

    init {
        // The when has no else branch, so adding a new CatalogNode subtype makes this code fail to
        // compile until that subtype is handled.
        nodes.forEach { node ->
            val item = when (node) {
                is CatalogGroup -> node.createCatalogGroupItem(selected = null, disposableScope = disposableScope)
                is CatalogFolder -> node.createCatalogFolderItem(onClickListener = onNodeSelected)
                is CatalogItem -> {
                    node.createQuantityItem(
                        quantityListener = itemQuantityListener,
                        maxQuantity = maxQuantity,
                        disposableScope = disposableScope,
                        analyticsTracker = analyticsTracker
                    )
                }
            }
            add(item)
        }
    }

    fun interface NodeSelectionListener {
        fun select(node: CatalogNode)
    }
}
