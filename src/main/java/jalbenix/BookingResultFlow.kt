/*
 * Turns a booking flow into a leg status flow: collecting it passes each booking through
 * BookingResultCollector, in order.
 */
package jalbenix

import booking2.Booking
import journey.LegModel.LegStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class BookingResultFlow(
    private val source: Flow<Booking>,
    private val viewModel: JalbeNixViewModel2
) : Flow<LegStatus> {
    override suspend fun collect(collector: FlowCollector<LegStatus>) {
        source.collect(BookingResultCollector(collector, viewModel))
    }
}
