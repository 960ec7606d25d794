/*
 * Wraps the given throwable in an OnErrorStreaming result and emits it downstream.
 */
package app.journey.plan2

import app.journey.plan2.PlanJourneyViewModel.StreamingResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<StreamingResult>.emitErrorState(throwable: Throwable) {
    emit(StreamingResult.OnErrorStreaming(throwable))
}
