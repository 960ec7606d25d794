package app.favorites3

import app.favorite2.FavoriteProductUiModel

/**
 * The favourite products the repository reported, already mapped to UI models.
 */
data class FavoritesLoaded(val favoriteProductUiModels: List<FavoriteProductUiModel>) : FavoriteAction()
