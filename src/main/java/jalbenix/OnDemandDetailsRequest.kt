/*
 * Returns the service's booking result unchanged.
 */
package jalbenix

import booking2.Booking
import app.journey.JourneyLeg
import ondemand2.BookingRepository2

/**
 * Fetches the on-demand booking of the given leg.
 */
private class OnDemandDetailsRequest(
    private val viewModel: JalbeNixViewModel2,
    private val leg: JourneyLeg
) {
    suspend operator fun invoke(): BookingRepository2.ValueResult<Booking> {
        // requireNotNull throws when the leg has no id, before the service is called.
        return viewModel.onDemandService.getBooking(requireNotNull(leg.id))
    }
}
