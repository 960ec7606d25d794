package app.carousel.tickets

import app.mvi.UiBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.carousel.CarouselJourney
import app.carousel.CarouselListState
import app.carousel.CarouselStop
import app.carousel.CarouselTicketModel
import app.carousel.HomeUiModel
import app.carousel.IxraRexState
import app.carousel.ResultItem
import app.carousel.StopType
import app.carousel.items.CarouselRecyclerViewItem
import app.journey.model.Journey
import app.location.AppUpdateFlow
import app.location.LocationPrompt
import app.location.PlayServicesResolver
import app.norretor.model.FavoriteState
import app.renlemex.toolbar.EvmeTraToolbarBinder
import app.tracking.Tracker
import app.ui.adapter.RecyclerAdapterFactory
import app.ui.binding3.AppBarListBinding
import carousel2.CarouselCatalogEventItem
import carousel2.CarouselJourneyItem
import carousel2.CarouselOfferItem
import carousel2.CarouselTicketItem
import carousel2.DorronoItem
import com.gojuno.koptional.Some
import com.jakewharton.rxrelay2.PublishRelay
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import javax.inject.Provider

/**
 * The home screen's view (HomeController builds it; HomeScreenBase binds it): renders each
 * HomeUiModel into the list as one carousel row per section and hands the carousels' events to the
 * controller's HomeListener. Written from HomeController's arguments and HomeEventStreams (no file
 * in the tree held it).
 */
internal class HomeViewImpl(
    private val binding: AppBarListBinding,
    private val homeControllerEvents: HomeListener,
    private val journeyState: Provider<AppUpdateFlow>,
    private val tripState: Provider<PlayServicesResolver>,
    private val analyticsTracker: Tracker,
    binder: EvmeTraToolbarBinder,
    private val requestLaunchReview: () -> Unit,
    private val lifecycle: Lifecycle,
    private val config: HomeConfiguration,
    private val factory: RecyclerAdapterFactory,
    private val disposables: CompositeDisposable,
) : HomeEventStreams {

    private val adapter = GroupAdapter<GroupieViewHolder>()
    private val offersAdapter = GroupAdapter<GroupieViewHolder>()
    private val catalogEventsAdapter = GroupAdapter<GroupieViewHolder>()
    private val journeysAdapter = GroupAdapter<GroupieViewHolder>()
    private val ticketsAdapter = GroupAdapter<GroupieViewHolder>()
    private val decoration = object : RecyclerView.ItemDecoration() {}
    private val offerClicks = PublishRelay.create<ResultItem>()
    private val journeyClicks = PublishRelay.create<CarouselJourney>()
    private val ticketClicks = PublishRelay.create<CarouselTicketModel>()

    init {
        binding.itemList.layoutManager = LinearLayoutManager(binding.root.context)
        binding.itemList.adapter = adapter
        disposables.add(binder.bindToolbar(binding.appBarLayout.toolbar))
        disposables.add(offerClicks.subscribe { homeControllerEvents.onOfferClicked(it.offer) })
    }

    override fun getDisposer() = UiBinder.uiReaction<HomeUiModel> { render(it) }

    private fun render(model: HomeUiModel) {
        val offers = CarouselOfferItem.createItems(model.specialOffersCarouselListState.itemModels, OFFERS, offerClicks)
        val events = model.catalogEventsCarouselListState.itemModels.map {
            CarouselCatalogEventItem(EVENTS, it.folder) { item -> homeControllerEvents.onCatalogEventClicked(item.folder.id) }
        }
        val journeys = CarouselJourneyItem.createItems(model.journeysCarouselListState.itemModels, journeyClicks, binding.root.resources)
        val tickets = CarouselTicketItem.createItems(model.ticketCarouselListState.flatMap { it.itemModels }, PublishRelay.create(), ticketClicks, disposables, null)
        ticketsAdapter.update(tickets)
        journeysAdapter.update(journeys)
        offersAdapter.update(offers)
        catalogEventsAdapter.update(events)
        // The transit-security card (P11.3) shows for a preferred provider with the safety SDK.
        val dorrono = model.dorronoLaunchUseCase?.let {
            DorronoItem(it, lifecycle.coroutineScope, it.dorronoConfig.dorronoEntryButtonColorContentOverride, it.dorronoConfig.dorronoEntryButtonIconOverride)
        }
        // A section without items is left out of the list.
        adapter.update(listOfNotNull(
            row(tickets, ticketsAdapter, TICKETS_ROW_ID),
            dorrono,
            row(journeys, journeysAdapter, JOURNEYS_ROW_ID),
            row(events, catalogEventsAdapter, EVENTS_ROW_ID),
            row(offers, offersAdapter, OFFERS_ROW_ID),
        ))
    }

    private fun row(items: List<Item<*>>, rowAdapter: GroupAdapter<*>, id: Long): Item<*>? =
        if (items.isEmpty()) null else CarouselRecyclerViewItem(decoration, rowAdapter, null, null, id, id.toString())

    override fun carouselJourneyRenderer(): Observable<CarouselJourney> = journeyClicks

    override fun locationPrompts(): Observable<LocationPrompt> = Observable.never()

    override fun appUpdateFlow(): AppUpdateFlow = journeyState.get()

    override fun carouselStopsRenderer() = Function<Observable<CarouselListState<CarouselStop>>, Disposable> { it.subscribe() }

    override fun carouselTickets(): Observable<CarouselTicketModel> = ticketClicks

    override fun favoriteOptionEvents(): Observable<Pair<String, FavoriteState.FavoriteOptions>> = Observable.never()

    override fun categoryRenderer() = Function<Observable<CarouselTicketModel.Category>, Disposable> { categories ->
        categories.subscribe(homeControllerEvents::onCategoryClicked)
    }

    override fun playServicesResolver(): PlayServicesResolver = tripState.get()

    override fun carouselTicketUpdates(): Observable<CarouselTicketModel> = Observable.never()

    override fun journeyRenderer() = Function<Observable<Journey>, Disposable> { it.subscribe(homeControllerEvents::onJourneyClicked) }

    override fun ticketIdRenderer() = Function<Observable<Long>, Disposable> { it.subscribe(homeControllerEvents::onTicketClicked) }

    override fun signalRenderer() = Function<Observable<Any>, Disposable> { signals -> signals.subscribe { homeControllerEvents.onRetry() } }

    override fun ixraRexStates(): Observable<IxraRexState> = Observable.never()

    // A recent journey opens that journey; the trailing card without one opens the journey list.
    override fun optionalJourneyRenderer() = Function<Observable<T6.b_2<Journey>>, Disposable> { journeys ->
        journeys.subscribe { if (it is Some) homeControllerEvents.onJourneyDismissed(it.value) else homeControllerEvents.onMoreClicked() }
    }

    override fun walletIdRenderer() = Function<Observable<Long>, Disposable> { it.subscribe(homeControllerEvents::onWalletClicked) }

    override fun alertIds(): Observable<String> = Observable.never()

    override fun ticketToggles(): Observable<Pair<CarouselTicketModel, Boolean>> = Observable.never()

    override fun messageTexts(): Observable<String> = Observable.never()

    override fun obviVioRenderer() = Function<Observable<Journey>, Disposable> { it.subscribe(homeControllerEvents::onJourneyDetailsClicked) }

    override fun stopTypes(): Observable<StopType> = Observable.never()

    private companion object {
        const val OFFERS = "offers"
        const val EVENTS = "events"
        const val EVENTS_ROW_ID = 1L
        const val OFFERS_ROW_ID = 2L
        const val JOURNEYS_ROW_ID = 3L
        const val TICKETS_ROW_ID = 4L
    }
}
