/*
 * Logs a debug line, then asks the service to observe the journey's bookings as a flow.
 */
package jalbenix

import booking2.Booking
import kotlinx.coroutines.flow.Flow
import app.journey.JourneyLeg
import ondemand2.BookingRepository2

private class OnDemandStatusRefresh(
    private val viewModel: JalbeNixViewModel2,
    private val journeyId: String,
    private val leg: JourneyLeg
) {
    suspend operator fun invoke(): BookingRepository2.ValueResult<Flow<Booking>> {
        logger.debug { "Getting booking status for journeyLeg id: ${leg.id}.." }
        // Only journeyId goes into the request; the leg appears only in the log message.
        return viewModel.onDemandService.observeBooking(journeyId = journeyId)
    }
}
