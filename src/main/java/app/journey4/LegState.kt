/*
 * Pairs one journey leg with two nullable extras, so a leg can exist with neither a marker
 * presence nor an intermediate-stops preference set.
 */
package app.journey4

import app.journey.JourneyLeg
import app.model.Coordinate

data class LegState(
    val leg: JourneyLeg,
    val obviVioMarkerPresence: ObviVioMarkerPresence?,
    val shouldOpenAutomaticallyIntermediateStopsSection: Boolean?
) {
    /**
     * Every case overrides enabled and userLocation, so callers can read both without matching on
     * the subtype.
     */
    sealed class ObviVioMarkerPresence(
        open val enabled: Boolean,
        open val userLocation: Coordinate
    ) {
        data class LegDestination(
            override val enabled: Boolean,
            val distanceInMeters: Double,
            override val userLocation: Coordinate
        ) : ObviVioMarkerPresence(enabled, userLocation)

        /**
         * Unlike LegDestination, the distance here is nullable, so an origin marker may carry no
         * measured distance.
         */
        data class LegOrigin(
            override val enabled: Boolean,
            val distanceInMeters: Double?,
            override val userLocation: Coordinate
        ) : ObviVioMarkerPresence(enabled, userLocation)

        /**
         * Identifies the stop by stopId and carries no distance.
         */
        data class IntermediateStop(
            val stopId: String,
            override val enabled: Boolean,
            override val userLocation: Coordinate
        ) : ObviVioMarkerPresence(enabled, userLocation)
    }
}
