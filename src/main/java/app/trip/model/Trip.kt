/*
 * Bundles a trip's id, optional head sign, seat availability, geometry and route, and derives the
 * text to display. The nested id type wraps a UniqueId as a Parcelable inline value class.
 */
package app.trip.model

import android.os.Parcelable
import app.model.Coordinate
import kotlinx.parcelize.Parcelize
import route2.Route
import app.norretor.model.SeatAvailability
import app.norretor.model.UniqueId

data class Trip(
    val uniqueId: UniqueTripId,
    val headSign: String?,
    val occupancy: SeatAvailability?,
    val geometry: List<Coordinate>,
    val route: Route
) {
    /**
     * Set once at construction; route.displayName is used only when headSign is null, so an empty
     * head sign is kept.
     */
    val displayHeadSign: String = headSign ?: route.displayName

    @JvmInline
    @Parcelize
    value class UniqueTripId(val uniqueId: UniqueId) : Parcelable {
        /**
         * Joins both parts with a colon, so feed "a" and trip "b" give "a:b".
         */
        constructor(feedId: String, tripId: String) : this(UniqueId("$feedId:$tripId"))

        fun decode(): String = uniqueId.localId
        fun encode(): String = uniqueId.feedId

        override fun toString(): String {
            return "UniqueTripId(uniqueId=$uniqueId)"
        }

        /**
         * Returns the same instance unchanged.
         */
        fun normalize(): UniqueTripId = this

        companion object {
            fun fromAggregateId(aggregateId: String): UniqueTripId? {
                // Gives null whenever UniqueId.fromAggregateId gives null.
                return UniqueId.fromAggregateId(aggregateId)?.let { UniqueTripId(it) }
            }
        }
    }
}
