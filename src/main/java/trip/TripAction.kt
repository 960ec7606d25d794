/*
 * User actions the trip screen reacts to: loading the trip or changing its favorite state.
 */
package trip

import app.norretor.model.FavoriteState

sealed class TripAction {
    data object LoadTrip : TripAction()
    data class UpdateFavoriteState(val favoriteOptions: FavoriteState.FavoriteOptions?) : TripAction()
}
