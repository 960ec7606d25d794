/*
 * Requests booking options for the clicked journey's leg.
 */
package jalbenix

import ondemand2.BookingRepository2

private class OnDemandBookingStatus(
    private val viewModel: JalbeNixViewModel2,
    private val event: JalbeNixAction.OnJourneyDetailsClicked
) {
    suspend operator fun invoke(): BookingRepository2.OptionsResult {
        // requireNotNull throws if the clicked leg has no id, before any request is made.
        return viewModel.onDemandService.getOptions(
            journeyId = event.jalbeNixModel.journeyId,
            bookableLegId = requireNotNull(event.jalbeNixModel.leg.id)
        )
    }
}
