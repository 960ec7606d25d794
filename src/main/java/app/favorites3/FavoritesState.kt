/*
 * Screen states for the favorites list. Each keeps the current query and the full unfiltered list,
 * so the reducer can filter again on any later action.
 */
package app.favorites3

import app.favorite2.FavoriteProductUiModel

sealed class FavoritesState {
    abstract val currentQuery: String
    abstract val completeProductsList: List<FavoriteProductUiModel>

    data class Loading(
        override val currentQuery: String,
        override val completeProductsList: List<FavoriteProductUiModel>,
    ) : FavoritesState()

    /**
     * favoriteProductUiModels is the filtered subset that is shown, while completeProductsList
     * stays the unfiltered source.
     */
    data class Content(
        val favoriteProductUiModels: List<FavoriteProductUiModel>,
        override val currentQuery: String,
        override val completeProductsList: List<FavoriteProductUiModel>,
    ) : FavoritesState()

    data class NoContent(
        override val currentQuery: String,
        override val completeProductsList: List<FavoriteProductUiModel>,
    ) : FavoritesState()

    /**
     * Reached when the query matches no title, including when the full list is empty.
     */
    data class NoQueryResults(
        override val currentQuery: String,
        override val completeProductsList: List<FavoriteProductUiModel>,
    ) : FavoritesState()
}
