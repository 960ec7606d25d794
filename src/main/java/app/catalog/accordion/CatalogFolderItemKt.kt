/*
 * Creates a CatalogFolderItem and sets its click callback and selection in one call.
 */
package app.catalog.accordion

import catalog2.CatalogFolder

fun CatalogFolder.createCatalogFolderItem(
    onClickListener: ((CatalogFolder) -> Unit)? = null,
    selected: Boolean = false
) = CatalogFolderItem(this).also {
    it.clickListener = onClickListener
    it.selected = selected
}
