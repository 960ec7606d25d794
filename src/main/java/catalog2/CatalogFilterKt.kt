/*
 * Prunes a catalog tree to items whose sale is active. filterNode walks the tree with a three-way
 * callback and rebuilds groups and folders from the children that survive. filterCatalog supplies
 * the sale check and stores the pruned root back in the model.
 */
package catalog2

import java.util.Date

fun CatalogModel.filterCatalog(): CatalogModel =
    filterNode(content) {
        node ->
        when (node)
        {
            is CatalogGroup ->
                null
            is CatalogFolder ->
                null
            is CatalogItem ->
            {
                val now = Date()

                node.sale.isActiveAt(now)
            }
        }
    }?.let {
        // Any non-group result is handled like an empty one: the model keeps its content with the
        // children set to null.
        if (it is CatalogGroup)
        {
            copy(content = it)
        }
        else
        {
            copy(content = content.copy(children = null))
        }
    } ?: copy(content = content.copy(children = null))

// Filter result:
// - true  - keep the node as it is
// - false - drop the node
// - null  - filter the children; groups and folders stay with the remaining children, others are dropped

fun filterNode(node: CatalogNode, filter: (CatalogNode) -> Boolean?): CatalogNode?
{
    val included = filter(node)

    return when (included)
    {
        true ->
        {
            node
        }
        false ->
        {
            null
        }
        null ->
        {
            // If the node has no children, this gives null, so a childless node whose filter
            // returned null is dropped.
            val children = node.children?.mapNotNull {
                filterNode(it, filter)
            }

            when
            {
                children.isNullOrEmpty() ->
                    null
                // Lists compare structurally, so when no child was dropped or copied, the original
                // instance is returned unchanged.
                children == node.children ->
                    node
                else ->
                    when (node)
                    {
                        is CatalogGroup ->
                            node.copy(children = children)
                        is CatalogFolder ->
                        {
                            node.copy(children = children)
                        }
                        is CatalogItem ->
                        {
                            // An item reaches this point only when its filter returned null and
                            // its children changed.
                            null
                        }
                    }
            }
        }
    }
}
