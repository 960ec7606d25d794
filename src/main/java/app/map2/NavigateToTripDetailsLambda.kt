/*
 * Renders trip details for the unique id parsed from tripId; an id that cannot be parsed throws,
 * quoting the raw value.
 */
package app.map2

import app.trip.model.Trip

internal suspend fun MapController.navigateToTripDetails(tripId: String, stopId: String) {
    val uniqueTripId =
        requireNotNull(Trip.UniqueTripId.fromAggregateId(tripId)) {
            "Cannot parse the stop-departure tripId: $tripId"
        }
    renderTripDetails(uniqueTripId.uniqueId.value, stopId)
}
