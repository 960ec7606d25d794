/*
 * Describes a transit route for display and favouriting, keyed by a feed-scoped id. UniqueRouteId
 * is a parcelable value class over UniqueId, built from feed and route ids or from a stored
 * aggregate string.
 */
package route2

import android.os.Parcelable
import app.norretor.model.Alert
import app.norretor.model.FavoriteState
import app.norretor.model.UniqueId
import app.transit4.EnrichedTransitMode
import kotlinx.parcelize.Parcelize

data class Route(
    val uniqueId: UniqueRouteId,
    val routeColor: Int,
    val textColor: Int,
    val shortName: String?,
    val longName: String?,
    val transitMode: EnrichedTransitMode,
    val routeDirections: List<RouteDirection>,
    val agency: String?,
    val alerts: List<Alert>?,
    override val appliedFavoriteOptions: FavoriteState.FavoriteOptions?,
    override val availableFavoriteOptions: FavoriteState.FavoriteOptions?
) : FavoriteState {
    @Parcelize
    @JvmInline
    value class UniqueRouteId(
        val uniqueId: UniqueId,
    ) : Parcelable {
        /**
         * Joins the two ids with a colon, so feed "bus" and route "12" give "bus:12".
         */
        constructor(feedId: String, routeId: String) : this(UniqueId("$feedId:$routeId"))

        val localId: String get() = uniqueId.localId
        val feedId: String get() = uniqueId.feedId

        companion object {
            // The route id of a stored favourite or recent ("feedId:routeId"); throws when it has another shape.
            fun requireValid(aggregateId: String) =
                UniqueRouteId(requireNotNull(UniqueId.fromAggregateId(aggregateId)) { "Invalid route id: $aggregateId" })

            fun sameId(first: UniqueRouteId, second: UniqueRouteId) = first.uniqueId == second.uniqueId
        }
    }

    // "short > long" when both names exist, otherwise whichever one is present; at least one is required.
    val displayName: String =
        shortName?.let { sn -> longName?.let { ln -> "$sn > $ln" } ?: sn } ?: requireNotNull(longName)
    /**
     * Body properties are computed once at construction and, unlike constructor parameters, are
     * left out of equals, hashCode, copy and toString; modeLabel holds the mode's icon URL.
     */
    val modeLabel: String = transitMode.iconUrl
    val routeKey = uniqueId.localId
    val encodedId = uniqueId.feedId
}
