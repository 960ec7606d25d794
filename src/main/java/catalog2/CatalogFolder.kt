/*
 * Catalog folder node holding display texts, image links, an id and optional child nodes.
 */
package catalog2

data class CatalogFolder(
    val name: String,
    val description: String?,
    val iconUrl: String?,
    val imageUrl: String?,
    override val id: Long,
    override val children: List<CatalogNode>?
) : CatalogNode(CatalogItemType.FOLDER)
