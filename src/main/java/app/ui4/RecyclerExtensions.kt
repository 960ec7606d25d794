/*
 * Helpers that walk a Groupie GroupAdapter's entries by index, forwards or backwards. Two routines
 * pick an entry in a node adapter and act on the RecyclerView for it.
 */
package app.ui4

import android.view.accessibility.AccessibilityEvent
import androidx.core.view.doOnNextLayout
import androidx.recyclerview.widget.RecyclerView
import app.catalog.accordion.FoldoutFlatGroupItem
import app.catalog.accordion.FoldoutGroupItem
import catalog2.CatalogNode
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.GroupieViewHolder
import mu.KLogger

/**
 * The sequence is lazy, so each index is mapped only when consumed; itemCount is read once, when
 * the range is built.
 */
fun GroupAdapter<*>.items(): Sequence<Item<*>> {
    return (0 until itemCount)
        .asSequence()
        .map { this.r(it) }
}

/**
 * Walks the indices from itemCount - 1 down to 0; for example, 3 items give 2, 1, 0.
 */
fun GroupAdapter<*>.reversedItems(): Sequence<Item<*>> {
    return (0 until itemCount)
        .reversed()
        .asSequence()
        .map { this.r(it) }
}

fun GroupAdapter<*>.lastItem(): Group? {
    // Returns null on an empty adapter instead of indexing -1.
    return if (itemCount > 0) r(itemCount - 1) else null
}

// Scrolls to the last flat group or expanded group in the adapter.
fun focusFirstNode(nodeAdapter: GroupAdapter<GroupieViewHolder<*>>, recyclerView: RecyclerView) {
    // Searching from the end finds the last matching group; firstOrNull stops at the first hit, so
    // the remaining entries are never mapped.
    val node = nodeAdapter.reversedItems().map { nodeAdapter.p(it) }.firstOrNull { node ->
        node is FoldoutFlatGroupItem || (node is FoldoutGroupItem && node.isExpanded())
    }

    // With no match, the RecyclerView is left untouched.
    if (node != null) {
        val index = nodeAdapter.n(node)
        recyclerView.H1(index)
    }
}

// After the next layout pass, moves focus to the item whose id matches the given node.
fun restoreAccessibilityFocus(
    node: CatalogNode?,
    nodeAdapter: GroupAdapter<GroupieViewHolder<*>>,
    recyclerView: RecyclerView,
    logger: KLogger? = null
) = recyclerView.doOnNextLayout {
    // This runs after the next layout pass; with a null node, each item is compared against null.
    val item = nodeAdapter.items().find { item ->
        item.r() == node?.id
    }

    // With no matching item, focus is left unchanged.
    if (item == null) {
        return@doOnNextLayout
    }

    val position = nodeAdapter.o(item)
    val viewHolder = recyclerView.e0(position)

    // With a null view holder, nothing is focused.
    if (viewHolder != null) {
        logger?.debug { "Accessibility focus on $item" }
        viewHolder.itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        viewHolder.itemView.requestFocus()
    }
}
