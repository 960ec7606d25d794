package app.favorites3

import app.favorite2.FavoriteProductUiModel
import favorites2.FavoriteCatalogProduct

/**
 * Flattens the nested product fields; isMarkedFavorite becomes markedAsFavorite.
 */
fun FavoriteCatalogProduct.toFavoriteProductUiModel() = FavoriteProductUiModel(
    productId = this.product.id,
    title = this.product.title,
    description = this.product.description,
    iconUrl = this.product.iconUrl,
    markedAsFavorite = this.isMarkedFavorite
)
