/*
 * Adapts a StreamingResult flow into a PlanJourneyAction flow by collecting the source through a
 * JourneyStateMapper that wraps each downstream collector, so the source restarts on every
 * collection.
 */
package app.journey.plan2

import app.journey.plan2.PlanJourneyViewModel.PlanJourneyAction
import app.journey.plan2.PlanJourneyViewModel.StreamingResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FlowMapper(private val source: Flow<StreamingResult>) : Flow<PlanJourneyAction> {
    override suspend fun collect(collector: FlowCollector<PlanJourneyAction>) {
        source.collect(JourneyStateMapper(collector))
    }
}
