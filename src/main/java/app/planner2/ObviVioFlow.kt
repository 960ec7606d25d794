package app.planner2

import app.journey.model.Journey
import app.state.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The live journey, or null while there is none (nothing marked, or not loaded yet). */
fun ObviVioService.obviVioFlow(): Flow<Journey?> = obviVio.map { (it as? UiState.Content)?.value }

/** markObviVio's outcome for gateway error JOURNEY_ID_NOT_FOUND (the marked journey is unknown). */
data object JourneyNotFound : ObviVioService.MarkOutcome
