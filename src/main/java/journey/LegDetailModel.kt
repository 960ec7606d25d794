package journey

import app.journey.JourneyLeg
import app.journey4.LegState

/**
 * Only journeyId and leg are required; obviVioView and status default to null.
 */
internal data class JalbeNixModel(
    val journeyId: String,
    val leg: JourneyLeg,
    val obviVioView: LegState? = null,
    val status: LegStatus? = null,
    val processingBookableLeg: Boolean = false
)
