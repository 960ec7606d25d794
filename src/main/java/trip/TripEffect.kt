/*
 * One-off side effects: a failed favorite change, with its prior state, or an in-app review
 * request.
 */
package trip

import app.norretor.model.FavoriteState

sealed class TripEffect {
    data class ErrorChangingFavoriteState(val from: FavoriteState) : TripEffect()
    data object RequestLaunchInAppReview : TripEffect()
}
