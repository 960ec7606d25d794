/*
 * Turns each incoming booking into a leg status and passes it downstream. The server clock is
 * checked before the booking's own status, so a timed-out booking is reported as timed out
 * whatever status it carries.
 */
package jalbenix

import booking2.Booking
import display.isTimedOut
import journey.LegModel.LegStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.rx2.awaitFirst

private class BookingResultCollector(
    private val collector: FlowCollector<LegStatus>,
    private val viewModel: JalbeNixViewModel2
) : FlowCollector<Booking> {
    override suspend fun emit(value: Booking) {
        // Takes only the first server time value and suspends until it arrives, so each booking
        // waits for one clock reading.
        val serverTime = viewModel.timeService.observeServerTime().take(1).awaitFirst()
        val status = if (value.isTimedOut(serverTime)) {
            LegStatus.TimedOut(value)
        } else {
            when (value.status) {
                Booking.Status.PROCESSING -> LegStatus.Processing(value)
                Booking.Status.ACCEPTED -> LegStatus.Accepted(value)
                Booking.Status.ARRIVING -> LegStatus.Arriving(value)
                Booking.Status.IN_PROGRESS -> LegStatus.InProgress(value)
                Booking.Status.COMPLETED -> LegStatus.Completed(value)
                Booking.Status.CANCELLED -> LegStatus.Cancelled(value)
            }
        }

        collector.emit(status)
    }
}
