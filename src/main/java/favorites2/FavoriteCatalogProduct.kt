/*
 * Pairs a catalog product with whether it is marked as a favorite.
 */
package favorites2

import catalog2.CatalogProduct

data class FavoriteCatalogProduct(
    val product: CatalogProduct,
    val isMarkedFavorite: Boolean
)
