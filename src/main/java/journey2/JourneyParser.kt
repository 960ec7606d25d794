/*
 * Declares the single contract that turns a Journey into ObviVioSteps.
 */
package journey2

import app.journey.model.Journey

interface JourneyParser {
    fun mapJourney(journey: Journey): ObviVioSteps
}
