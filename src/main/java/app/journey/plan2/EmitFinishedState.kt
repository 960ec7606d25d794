/*
 * Emits the StreamingDone result to the receiving collector, suspending until it is accepted.
 */
package app.journey.plan2

import app.journey.plan2.PlanJourneyViewModel.StreamingResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<StreamingResult>.emitFinishedState(error: Throwable?) {
    emit(StreamingResult.StreamingDone)
}
