/*
 * Sealed base of the catalog tree. The whens over it list group, folder and item with no else.
 */
package catalog2

sealed class CatalogNode(
    val type: CatalogItemType
)
{
    abstract val id: Long

    abstract val children: List<CatalogNode>?
}
