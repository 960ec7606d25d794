/*
 * Models one leg of a journey with its distance, duration, transit mode, geometry, endpoints,
 * optional trip and fare. Convenience values such as display colour, mode flags, times and route
 * name are derived from those fields. Most are fixed when the instance is built, while duration is
 * computed on first use and displayColor is recomputed on each read.
 */
package app.journey

import app.journey.stop.IntermediateStop
import app.journey.stop.Stop
import app.model.Coordinate
import app.timetable3.ArrivalDepartureTime
import app.norretor.model.Alert
import app.norretor.model.SeatAvailability
import app.transit4.EnrichedTransitMode
import fare.Fare
import java.time.Instant
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class JourneyLeg(
    val id: String?,
    val agencyId: String?,
    val providerId: String?,
    val providerName: String?,
    val distanceInMeters: Double,
    val durationInSeconds: Long,
    val transitMode: EnrichedTransitMode,
    val geometry: List<Coordinate>,
    val encodedGeometry: String,
    val from: Origin,
    val to: Destination,
    val trip: Trip?,
    val fare: Fare?,
) {
  /**
   * Converted only on first read of duration; NONE mode uses no locking, so reads are meant to
   * come from one thread.
   */
  private val durationLazy = lazy(LazyThreadSafetyMode.NONE) {
    durationInSeconds.toDuration(DurationUnit.SECONDS)
  }

  val duration: Duration
    get() = durationLazy.value

  val displayColor: Int
    get() {
      // When a trip exists its route colour wins, since Trip always has a route; otherwise the
      // mode's colour is used.
      val route = trip?.route ?: return transitMode.color
      return route.color
    }

  /**
   * These three flags compare the same mode value, so at most one of them is true.
   */
  val individual: Boolean = transitMode.mode == EnrichedTransitMode.ModeKind.INDIVIDUAL
  val collective: Boolean = transitMode.mode == EnrichedTransitMode.ModeKind.COLLECTIVE
  val onDemand: Boolean = transitMode.mode == EnrichedTransitMode.ModeKind.ONDEMAND

  /**
   * Read once at construction from each end's effectiveTime, so both stay fixed for the life of
   * the instance.
   */
  val departureTime: Instant = from.departure.effectiveTime
  val arrivalTime: Instant = to.arrival.effectiveTime
  /**
   * Prefers shortName and falls back to longName; the result is null without a trip or when both
   * names are null.
   */
  val routeName: String? = trip?.route?.shortName ?: trip?.route?.longName

  data class Origin(
      val departure: ArrivalDepartureTime,
      val layoverTimeInSeconds: Int,
      val name: String,
      val stop: Stop?,
  )

  data class Destination(
      val arrival: ArrivalDepartureTime,
      val name: String,
      val stop: Stop?,
  )

  data class Trip(
      val id: String,
      val feedId: String,
      val headSign: String?,
      val occupancy: SeatAvailability?,
      val directionId: Int?,
      val alerts: List<Alert>?,
      val intermediateStops: List<IntermediateStop>?,
      val route: Route,
  ) {
    data class Route(
        val id: String,
        val feedId: String,
        val shortName: String?,
        val longName: String?,
        val color: Int,
        val textColor: Int,
        val alerts: List<Alert>?,
    )
  }
}
