/*
 * Stores MapTripArgs in a Bundle and reads it back, using two string keys. getTrip returns null
 * when no trip id was stored.
 */
package app.map2

import android.os.Bundle
import mu.KotlinLogging

private val tripLazy = KotlinLogging.logger {}

fun Bundle.getTrip(): MapTripArgs? {
  val maybeTripId = getString("MapController.key.trip.id")

  // The selected stop id may be null even when a trip id exists.
  return maybeTripId?.let {
    MapTripArgs(
      tripId = it,
      selectedStopId = getString("MapController.key.trip.stop.id"),
    )
  }
}

fun Bundle.putTrip(trip: MapTripArgs) {
  putString("MapController.key.trip.id", trip.tripId)
  putString("MapController.key.trip.stop.id", trip.selectedStopId)
}
