/*
 * Holds a loaded catalog as its root CatalogGroup, with a shortened toString.
 */
package catalog2

data class CatalogModel(val content: CatalogGroup) {
    override fun toString(): String = "Catalog(content=$content)"
}
