package catalog2

/**
 * Finds the path (list of nodes) from this node to the node with the given [id]. The list is built in reverse order,
 * so the nearest parent of the target node is the first element and this node is the last element
 */
fun CatalogNode.findPathTo(id: Long, pathToHere: MutableList<CatalogNode> = mutableListOf()): List<CatalogNode>? {
    // A leaf yields null, and so does asking for this node's own id: the target never appears in
    // its own path.
    if (children.isNullOrEmpty()) {
        return null
    }

    val foundNode = children?.firstOrNull { child -> child.id == id }
    if (foundNode != null) {
        pathToHere.add(this)
        return pathToHere
    }

    // A node is appended only after its subtree succeeds, so failed branches leave the shared list
    // untouched; the sequence stops at the first hit.
    val foundPath = children
        ?.asSequence()
        ?.mapNotNull { it.findPathTo(id, pathToHere) }
        ?.firstOrNull()

    return if (foundPath != null) {
        // Example: root R, folder F, item 5 under F gives [F, R].
        pathToHere.add(this)
        foundPath
    } else {
        null
    }
}

/**
 * Prints the catalog tree rooted at [this] into a textual notation:
 * "root-name" root-id RootClass
 *   "some-folder" some-id FolderClass
 *     "some-item" item-id CatalogItem
 */
fun CatalogNode.toTreeString(level: Int = 0): String {
    val indent = "  ".repeat(level)

    return buildString {
        // Print start of the node info
        append("\n")
        append(indent)
        append(""""${this@toTreeString.nodeName()}" ${this@toTreeString.id} ${this@toTreeString.javaClass.simpleName}""")

        if (!children.isNullOrEmpty()) {
            append(children?.joinToString(separator = "") { it.toTreeString(level + 1) }.toString())
        }
    }
}

/**
 * Finds the [CatalogProduct] with the specific [id] among the [CatalogItem]s of the tree
 */
fun CatalogNode.findItemById(id: Long): CatalogProduct? {
    if (children.isNullOrEmpty()) return null

    // Matches on product id, not node id; all children are searched and the first in child order
    // wins.
    val childMatches = children!!
        .mapNotNull { child ->
            when (child) {
                is CatalogItem -> if (child.product.id == id) child.product else child.findItemById(id)
                else -> child.findItemById(id)
            }
        }

    return childMatches.firstOrNull()
}

/**
 * Collects all [CatalogProduct]s from all [CatalogItem]s who are children (recursively) of the given node
 */
fun CatalogNode.collectItems(): List<CatalogProduct> {
    val items = mutableListOf<CatalogProduct>()
    // An item contributes its product only; nodes below an item are not visited.
    children?.forEach { child ->
        if (child is CatalogItem) {
            items += child.product
        } else {
            items += child.collectItems()
        }
    }
    return items
}

/**
 * Finds the first node of specific type in tree (starting at itself).
 */
fun <T : CatalogNode> CatalogNode.findNodeOfType(type: Class<T>): T? {
    // Exact class match only, so subclasses of type are not found; every subtree is searched and
    // the first hit in child order wins.
    if (this.javaClass == type) {
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    return children
        ?.map { child -> child.findNodeOfType(type) }
        ?.firstOrNull { it != null }
}

/**
 * Finds node by id. Starts at itself.
 */
fun CatalogNode.findNodeById(id: Long): CatalogNode? {
    // Pre-order search: this node, then each child subtree in order.
    if (this.id == id) return this

    return children
        ?.map { child -> child.findNodeById(id) }
        ?.firstOrNull { it != null }
}

/**
 * Return the path (in this catalog chunk) from the root node to the node with id [targetNodeId] and includes the target
 * node in the list if [includeNodeInPath] is set to true
 */
fun CatalogNode.findPathById(targetNodeId: Long, includeNodeInPath: Boolean): List<CatalogNode>? {
    // Reversing gives root-first order, e.g. [R, F]; null when this node is the target or the id
    // is absent.
    val path = this.findPathTo(targetNodeId)?.reversed() ?: return null

    if (!includeNodeInPath) return path

    // The last path element is the target's parent, so the target is its direct child.
    return path.last().findNodeById(targetNodeId)
        ?.let { node -> path.toMutableList().apply { add(node) } }
}

/**
 * Gets the name of the node
 */
fun CatalogNode.nodeName(): String {
    // This when has no else, so a new CatalogNode subtype must be handled here.
    return when (this) {
        is CatalogGroup -> this.name
        is CatalogFolder -> this.name
        is CatalogItem -> this.name
    }
}

/**
 * Maps over a tree of node starting from this. On all recursively found children
 * the [transform] function is applied to those children
 */
fun <T : CatalogNode> T.mapTree(transform: (CatalogNode) -> CatalogNode): T {
    // Children replaced by transform are discarded and the originals restored, so transform
    // changes only the node's own fields.
    val updatedThis = transform(this)
        .let { transformedThis ->
            if (children == transformedThis.children) {
                transformedThis
            } else {
                when (transformedThis) {
                    is CatalogGroup -> transformedThis.copy(children = children)
                    is CatalogFolder -> transformedThis.copy(children = children)
                    is CatalogItem -> transformedThis
                }
            }
        }

    val mappedChildren = updatedThis.children?.map { child ->
        when (child) {
            is CatalogGroup -> child.mapTree(transform)
            is CatalogFolder -> child.mapTree(transform)
            is CatalogItem -> child.mapTree(transform)
        }
    }

    // The cast is unchecked: if transform returns another node class, the mismatch surfaces only
    // where the caller uses the result.
    @Suppress("UNCHECKED_CAST")
    return when (updatedThis) {
        is CatalogGroup -> updatedThis.copy(children = mappedChildren)
        is CatalogFolder -> updatedThis.copy(children = mappedChildren)
        is CatalogItem -> updatedThis
    } as T
}

/**
 * Makes a map from product id to a product for all products in the tree (recursively) that starts in this node
 */
fun CatalogNode.indexItemsById(): Map<Long, CatalogProduct> {
    val index = mutableMapOf<Long, CatalogProduct>()

    // On duplicate product ids the one found later in child order overwrites the earlier; nodes
    // below items are not indexed.
    children?.forEach { child ->
        when (child) {
            is CatalogItem -> index[child.product.id] = child.product
            else -> index += child.indexItemsById()
        }
    }

    return index
}
