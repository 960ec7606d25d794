/*
 * Fetches all journeys from the on-demand service and returns the result as is.
 */
package jalbenix

import ondemand2.BookingRepository2

private class LoadJourneyStatus(private val viewModel: JalbeNixViewModel2) {
    suspend operator fun invoke(): BookingRepository2.JourneysResult {
        return viewModel.onDemandService.fetchJourneys()
    }
}
