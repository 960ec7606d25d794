/*
 * A closed set of one-off effects for a journey; because the class is sealed, a `when` over it
 * must cover every case, and several cases carry payload data.
 */
package app.journey4

import app.model.Coordinate

sealed class JourneyEffect {
    data object ConfirmMarkingJourneyAsLive : JourneyEffect()
    data class GPSUpdatesTooSpread(val timeBetweenUpdatesInMillis: Long) : JourneyEffect()
    /**
     * This is not a JourneyEffect subtype; it only serves as the payload of
     * UserLocationOutOfBound.
     */
    data class LastKnownInsideOfBoundsLocation(
        val userLocation: Coordinate,
        val legsEncodedGeometry: String
    )
    data object ObviVioStarted : JourneyEffect()
    /**
     * No location could be had while the journey is live.
     */
    data object LocationUnavailable : JourneyEffect()
    data object ShowStartJourneyError : JourneyEffect()
    /**
     * Both GPS fields are nullable, so this effect can be built even when no fix or accuracy is
     * known.
     */
    data class UserLocationOutOfBound(
        val gpsAccuracy: Float?,
        val gpsCoordinate: Coordinate?,
        val lastKnownInsideOfBoundsLocation: LastKnownInsideOfBoundsLocation
    ) : JourneyEffect()
}
