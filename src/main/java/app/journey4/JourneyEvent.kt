/*
 * Inputs fed into journey handling, sealed so handlers can match them exhaustively; most are
 * payload-free objects, while a found journey and location fixes arrive as data classes.
 */
package app.journey4

import app.journey.model.Journey
import app.model.Coordinate

sealed class JourneyEvent {
    data class JourneyFound(val journey: Journey) : JourneyEvent()
    data object SyncObviVio : JourneyEvent()

    data object CancelStartingObviVio : JourneyEvent()
    data object CheckAndroidPermissions : JourneyEvent()

    data object ConfirmStartingObviVio : JourneyEvent()
    data object EndObviVio : JourneyEvent()
    data object StartObviVio : JourneyEvent()

    /**
     * Coordinate and accuracy may each be null, so handlers must cope with a partial or missing
     * fix.
     */
    data class OnLocationUpdate(val coordinate: Coordinate?, val accuracy: Float?) : JourneyEvent()
    data object OnLocationUpdatesFinished : JourneyEvent()
}
