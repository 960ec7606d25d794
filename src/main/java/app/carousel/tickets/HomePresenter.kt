/*
 * Concrete home presenter that adds no behavior of its own. It hands all thirteen dependencies to
 * HomeScreenBase, which does all stream binding and cleanup.
 */
package app.carousel.tickets

import app.factory.PreferencesRepository
import app.wallet2.WalletService
import catalog2.CatalogRepository3
import catalog2.SuggestedProductsSource

/**
 * Arguments are passed positionally, so any parameter added to or reordered in HomeScreenBase's
 * constructor has to be mirrored both in this parameter list and in the super call below.
 */
internal class HomePresenter constructor(
	ticketsCarouselViewModel: CarouselTicketsService,
	stopsCarouselViewModel: StopsCarouselViewModel,
	journeysCarouselViewModel: JourneysCarouselViewModel,
	eventsCarouselViewModel: EventsCatalogDataSource,
	offersCarouselViewModel: OffersRepository,
	suggestedCatalogService: SuggestedProductsSource,
	dorronoSectionViewModel: DorronoDataSource,
	eventsCatalogService: CatalogRepository3,
	zenviNoViewModel: EventFeedRepository,
	walletService: WalletService,
	favoriteProductService: PreferencesRepository,
	homeConfigurationToggle: HomeConfigurationToggle,
	taltaBexButtonViewModel: TaltaBexRepository
) : HomeScreenBase(
	ticketsCarouselViewModel,
	stopsCarouselViewModel,
	journeysCarouselViewModel,
	eventsCarouselViewModel,
	offersCarouselViewModel,
	suggestedCatalogService,
	dorronoSectionViewModel,
	eventsCatalogService,
	zenviNoViewModel,
	walletService,
	favoriteProductService,
	homeConfigurationToggle,
	taltaBexButtonViewModel
)
