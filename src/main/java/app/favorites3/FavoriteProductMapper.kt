/*
 * Maps a catalog product and its favorite flag into the row model that the favorites list shows.
 */
package app.favorites3

import app.favorite2.FavoriteProductUiModel
import favorites2.FavoriteCatalogProduct

/**
 * The short name is used as the description.
 */
fun FavoriteCatalogProduct.toFavoriteProductUiModel() = FavoriteProductUiModel(
    id = this.product.id,
    title = this.product.name,
    description = this.product.nameShort,
    iconUrl = this.product.iconUrl,
    isMarkedFavorite = this.isMarkedFavorite
)
