/*
 * Lists the inputs the favorites state machine reacts to: startup, search text edits, favorite
 * toggles and item taps.
 */
package app.favorites3

import app.favorite2.FavoriteProductUiModel

sealed class FavoriteAction {
    object Initialize : FavoriteAction()
    data class SearchQueryChanged(val query: String) : FavoriteAction()
    data class FavoriteToggled(val favoriteProductUiModel: FavoriteProductUiModel, val isMarkedFavorite: Boolean) : FavoriteAction()
    data class ItemClicked(val favoriteProductUiModel: FavoriteProductUiModel) : FavoriteAction()
}
