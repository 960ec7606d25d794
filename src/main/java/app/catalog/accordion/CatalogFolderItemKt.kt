package app.catalog.accordion

import catalog2.CatalogFolder

/**
 * When omitted, there is no listener and the item is not selected.
 */
fun CatalogFolder.createCatalogFolderItem(
    clickListener: ((CatalogFolder) -> Unit)? = null,
    isSelected: Boolean = false
) = CatalogFolderItem(this).also {
    it.clickListener = clickListener
    it.selected = isSelected
}
