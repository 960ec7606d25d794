/*
 * Catalog item node carrying a product, an optional sale and template id, and optional children.
 */
package catalog2

data class CatalogItem(
    val name: String,
    val description: String?,
    val iconUrl: String?,
    val imageUrl: String?,
    val product: CatalogProduct,
    val sale: Sale?,
    val templateId: Int?,
    override val id: Long,
    override val children: List<CatalogNode>?
) : CatalogNode(CatalogItemType.ITEM)
