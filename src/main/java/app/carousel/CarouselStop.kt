/*
 * Describes one entry in a list of stops: a list-unique id, an optional stop with its display and
 * favourite data, an item state, a category resource id and a stop type.
 */
package app.carousel

import app.journey.display.Coordinate
import app.norretor.model.FavoriteState

data class CarouselStop(
    val uniqueListId: Long,
    val stop: Stop? = null,
    val carouselStopItemState: CarouselStopItemState,
    val categoryResourceId: Int,
    val type: StopType,
) {
    /**
     * Meets FavoriteState through the two overridden favourite option fields, either of which may
     * be null.
     */
    data class Stop(
        val id: String,
        val name: String,
        val code: String?,
        val iconUrl: String?,
        override val appliedFavoriteOptions: FavoriteState.FavoriteOptions?,
        override val availableFavoriteOptions: FavoriteState.FavoriteOptions?,
        val location: Coordinate,
        val agency: String?,
        val alertIconRes : Int?,
        val alertAccessibilityStringRes: Int?,
    ) : FavoriteState
}
