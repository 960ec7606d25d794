/*
 * Immutable data model for a departure from a stop: the trip it belongs to, with that trip's route
 * and transit mode, plus the departure time. A trip's identity is a UniqueTripId that packs the
 * feed id and the trip id into one colon-joined string. The trip exposes both parts through lazily
 * computed properties.
 */
package app.transit5

import app.timetable3.ArrivalDepartureTime
import app.norretor.model.Alert
import app.norretor.model.SeatAvailability

data class StopDeparture(val id: String, val trip: Trip, val departure: ArrivalDepartureTime) {
  data class Route(
      val id: String,
      val feedId: String,
      val name: String?,
      val nameShort: String?,
      val color: Int,
      val textColor: Int,
      val transitMode: TransitMode,
      val alerts: List<Alert>?
  ) {

    data class TransitMode(val type: String, val name: String, val iconUrl: String)
  }

  data class Trip(
      val uniqueId: UniqueTripId,
      val headSign: String?,
      val occupancy: SeatAvailability?,
      val route: Route
  ) {

    // Wraps "feedId:tripId".
    @JvmInline
    value class UniqueTripId private constructor(private val value: String) {

      /**
       * Both parts are split at the first colon. For example, feed "a" and trip "b:c" give
       * "a:b:c", which returns "a" and "b:c".
       */
      fun feedId(): String = value.substringBefore(':')

      fun tripId(): String = value.substringAfter(':')

      companion object {

        fun create(feedId: String, tripId: String) = UniqueTripId("$feedId:$tripId")
      }
    }

    val tripId: String by lazy(LazyThreadSafetyMode.PUBLICATION) { tripIdOf(this) }

    val feedId: String by lazy(LazyThreadSafetyMode.PUBLICATION) { feedIdOf(this) }

    // Falls back to the route name when there is no head sign.
    val displayHeadSign: String? = headSign ?: route.name

    companion object {

      fun feedIdOf(trip: Trip) = trip.uniqueId.feedId()

      fun tripIdOf(trip: Trip) = trip.uniqueId.tripId()
    }
  }
}
