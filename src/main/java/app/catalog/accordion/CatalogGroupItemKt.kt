/*
 * Builds a CatalogGroupItem for this group with the given selected child and disposal scope.
 */
package app.catalog.accordion

import catalog2.CatalogGroup
import catalog2.CatalogNode
import io.reactivex.internal.disposables.DisposableContainer

fun CatalogGroup.createCatalogGroupItem(selected: CatalogNode?, disposableScope: DisposableContainer)
        = CatalogGroupItem(this, selected, disposableScope)
