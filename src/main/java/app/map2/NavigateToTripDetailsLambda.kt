package app.map2

import app.trip.model.Trip
import app.transit5.StopDeparture

private suspend fun MapController.navigateToTripDetails(tripId: String, stopId: String) {
    // A tripId that cannot be parsed throws IllegalArgumentException, and no details are rendered.
    val uniqueTripId =
        requireNotNull(Trip.UniqueTripId.fromTripId(tripId)) {
            "Cannot parse the stop-departure tripId: ${StopDeparture.Trip.UniqueTripId.describe(tripId)}"
        }
    renderTripDetails(uniqueTripId.value, stopId)
}
