/*
 * Derives the favorite and subscribed flags from whether each options value is set; null means the
 * flag is false.
 */
package app.norretor.model

interface FavoriteState {

    val appliedFavoriteOptions: FavoriteOptions?
    val isFavorite: Boolean
        get() = appliedFavoriteOptions != null
    val availableFavoriteOptions: FavoriteOptions?
    val isSubscribed: Boolean
        get() = availableFavoriteOptions != null

    data class FavoriteOptions(
        val subscribeForAlerts: Boolean
    )
}
