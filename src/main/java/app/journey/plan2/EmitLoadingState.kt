/*
 * Emits the StreamingCompleted result to the receiving collector, suspending until it is accepted.
 */
package app.journey.plan2

import app.journey.plan2.PlanJourneyViewModel.StreamingResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<StreamingResult>.emitLoadingState() {
    emit(StreamingResult.StreamingCompleted)
}
