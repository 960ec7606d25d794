/*
 * Drives the home screen. Binding a view starts background syncs for wallets, catalog, suggested
 * products and favorites, then merges seven section streams into one HomeUiModel for display.
 * Every subscription goes into a CompositeDisposable that the caller must dispose. The stops
 * carousel is bound separately through bindStops and is reset in onCleared.
 */
package app.carousel.tickets

import app.carousel.CarouselListState
import app.carousel.CarouselTicketModel
import app.carousel.HomeUiModel
import app.factory.PreferencesRepository
import app.mvp.ViewPresenter
import app.wallet2.WalletService
import catalog2.CatalogRepository3
import catalog2.SuggestedProductsSource
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import app.mvi.applyUi

public open class HomeScreenBase internal constructor(
	public val ticketsCarouselViewModel: CarouselTicketsService,
	public val stopsCarouselViewModel: StopsCarouselViewModel,
	internal val journeysCarouselViewModel: JourneysCarouselViewModel,
	internal val eventsCarouselViewModel: EventsCatalogDataSource,
	public val offersCarouselViewModel: OffersRepository,
	internal val suggestedCatalogService: SuggestedProductsSource,
	internal val dorronoSectionViewModel: DorronoDataSource,
	public val eventsCatalogService: CatalogRepository3,
	public val zenviNoViewModel: EventFeedRepository,
	public val walletService: WalletService,
	public val favoriteProductService: PreferencesRepository,
	internal val homeConfigurationToggle: HomeConfigurationToggle,
	internal val taltaBexButtonViewModel: TaltaBexRepository,
) : ViewPresenter<HomeUiModel, HomeEventStreams>() {
	/**
	 * Resets the stops carousel state only; Rx subscriptions end when the disposables returned by
	 * bindView and bindStops are disposed.
	 */
	override fun onCleared() {
		stopsCarouselViewModel.clearCarouselState()
	}

	override fun bindView(view: HomeEventStreams): Disposable {
		val compositeDisposable = CompositeDisposable()
		
		// These syncs are subscribed only for their side effects; emitted values are discarded and
		// the syncs live until the returned disposable is disposed.
		walletService.syncWallets().subscribe().addTo(compositeDisposable)
		eventsCatalogService.sync.subscribe().addTo(compositeDisposable)
		suggestedCatalogService.observeCatalog.subscribe().addTo(compositeDisposable)
		
		// Favorites refresh is the only sync here whose completion and failure are logged.
		compositeDisposable.add(favoriteProductService.refreshFavorites().subscribe({
			HomeLog.debug { syncCompleteMessage() }
		}, { e ->
			HomeLog.error(e) { syncErrorMessage() }
		}))
		
		// A hidden ticket carousel still emits one empty list, because combineLatest emits nothing
		// until every source has emitted once.
		val ticketsStream: Observable<List<CarouselListState<CarouselTicketModel>>> = if (homeConfigurationToggle.shouldShowTicketCarousel) {
			ticketsCarouselViewModel.bindCarousel(view, compositeDisposable)
		} else {
			Observable.just(emptyList())
		}
		
		// Any emission from the seven streams rebuilds the whole HomeUiModel from each stream's
		// latest value. The dorrono and taltaBex values are unwrapped with orNull(). Subscription
		// happens on the computation scheduler.
		Observable.combineLatest(
			ticketsStream,
			journeysCarouselViewModel.bindJourneysCarousel(view, compositeDisposable),
			eventsCarouselViewModel.observeEvents(view),
			offersCarouselViewModel.observeOffers(view),
			dorronoSectionViewModel.observeDorrono(view),
			zenviNoViewModel.observeFeed(),
			taltaBexButtonViewModel.bindTaltaBex(),
			{ list, journeyState, eventState, offersState, dorronoState, pagedFeaturedEventList, taltaBex ->
				HomeUiModel(
					ticketCarouselListState = list,
					dorronoLaunchUseCase = dorronoState.orNull(),
					journeysCarouselListState = journeyState,
					catalogEventsCarouselListState = eventState,
					specialOffersCarouselListState = offersState,
					pagedZenviNo = pagedFeaturedEventList,
					taltaBex = taltaBex.orNull()
				)
			}
		).subscribeOn(Schedulers.computation())
			.applyUi(view.disposer)
			.addTo(compositeDisposable)
		
		return compositeDisposable
	}

	/**
	 * Binds the stops carousel to the view.
	 */
	public fun bindStops(view: HomeEventStreams): Disposable {
		// Kept separate from bindView so the stops carousel is bound and disposed on its own,
		// rendering through carouselStopsRenderer().
		val compositeDisposable = CompositeDisposable()
		stopsCarouselViewModel.bindCarouselStreams(view, compositeDisposable)
			.applyUi(view.carouselStopsRenderer())
			.addTo(compositeDisposable)
		return compositeDisposable
	}

	private companion object {
		fun syncErrorMessage() = "favoriteProductService.sync() onError."
		
		fun syncCompleteMessage() = "favoriteProductService.sync() complete."
	}
}
