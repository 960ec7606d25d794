/*
 * Declares the callbacks for user actions on the home screen, covering screen-level actions such
 * as dismiss, settings, retry and refresh as well as taps on its carousel items.
 */
package app.carousel.tickets

import app.carousel.CarouselTicketModel
import app.journey.model.Journey
import carousel2.CarouselStopItem
import dk.velrilia.projects.dart.legacy.common.data.entity.OfferResponseEntity

/**
 * Events, tickets, catalog events and wallets are identified by a Long id, while journeys, stops,
 * offers and categories are passed as whole objects.
 */
internal interface HomeListener {
	fun onDismissClicked()
	fun onSettingsClicked()
	fun onRetry()
	fun onRefresh()
	fun onCategoryClicked(category: CarouselTicketModel.Category)
	fun onStopClicked(stopDescription: CarouselStopItem.StopDescription)
	fun onOfferClicked(offerEntity: OfferResponseEntity.OfferEntity)
	fun onMoreClicked()
	fun onEventClicked(eventId: Long)
	fun onJourneyClicked(journey: Journey)
	fun onJourneyDismissed(journey: Journey)
	fun onSeeAllClicked()
	fun onTicketClicked(ticketId: Long)
	fun onCatalogEventClicked(catalogEventId: Long)
	fun onJourneyDetailsClicked(journey: Journey)
	fun onWalletClicked(walletId: Long)
}
