/*
 * Looks up a cached journey by the initial leg id, and a miss gives an empty Optional.
 */
package jalbenix

import app.journey2.JourneyLookup
import app.journey.model.Journey
import com.gojuno.koptional.Optional

private class LoadJourneyResult(
    private val viewModel: JalbeNixViewModel2,
    private val source: JalbeNixSource
) {
    suspend operator fun invoke(): Optional<Journey> {
        // The cast throws ClassCastException unless the source is an InitialLegId, so only that
        // kind may be passed.
        val legId = (source as JalbeNixSource.InitialLegId).legId
        val lookupResult = viewModel.journeyCacheLookup.findJourneyByName(legId)
        return when (lookupResult) {
            JourneyLookup.LookupResult.NotFound -> Optional.fromNullable(null)
            is JourneyLookup.LookupResult.Success -> Optional.fromNullable(lookupResult.journey)
        }
    }
}
