/*
 * Ties each catalog node kind to its type name and the CatalogNode subclass modelling it.
 */
package catalog2

enum class CatalogItemType(
        val typeName: String, val derivedClass: Class<out CatalogNode>
) {
    GROUP("group", CatalogGroup::class.java),
    FOLDER("folder", CatalogFolder::class.java),
    ITEM("item", CatalogItem::class.java);

    companion object
}
