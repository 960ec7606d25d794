/*
 * Catalog group node with the same fields as a folder but tagged GROUP.
 */
package catalog2

data class CatalogGroup(
    val name: String,
    val description: String?,
    val iconUrl: String?,
    val imageUrl: String?,
    override val id: Long,
    override val children: List<CatalogNode>?
) : CatalogNode(CatalogItemType.GROUP)
