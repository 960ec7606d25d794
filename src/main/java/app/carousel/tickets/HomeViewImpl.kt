/*
 * Renders each HomeUiModel as one list of rows and turns the rows' taps into HomeListener calls
 * and HomeEventStreams. Rows push their events into PublishRelays. Some relays are wired straight
 * to the listener in init, and others are handed out through the stream getters. The renderer
 * getters take a stream from the caller, subscribe a listener call to it and return the
 * Disposable. Stops arrive on their own stream and are kept in a field, so a stop update
 * re-renders the last model with the new stops.
 */
package app.carousel.tickets

import app.mvi.UiBinder
import android.view.ViewGroup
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
import app.carousel.ResultStatus
import app.carousel.StopType
import app.carousel.items.CarouselSignUpItem
import app.carousel.items.HeaderDescriptionItem
import app.dimens.DimenRes
import app.ext.isAccessibilityEnabled
import app.home.widget.StaticHomeButtonItem
import app.home.widget.TaltaBexHomeButtonItem
import app.journey.model.Journey
import app.location.AppUpdateFlow
import app.location.LocationPrompt
import app.location.PlayServicesResolver
import app.norretor.model.FavoriteState
import app.renlemex.toolbar.EvmeTraToolbarBinder
import app.tracking.Tracker
import app.ui.adapter.RecyclerAdapterFactory
import app.ui.binding3.AppBarListBinding
import carousel.CarouselGroup
import carousel2.CarouselCatalogEventItem
import carousel2.CarouselJourneyItem
import carousel2.CarouselListItem
import carousel2.CarouselOfferItem
import carousel2.CarouselStopItem
import carousel2.CarouselTicketItem
import carousel2.DorronoItem
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import com.jakewharton.rxrelay2.PublishRelay
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import dk.velrilia.projects.dart.R
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import javax.inject.Provider

/**
 * The home screen's view (HomeController builds it; HomeScreenBase binds it): renders each
 * HomeUiModel into the list with the home list items (the plan-journey and featured-vehicle
 * buttons, a carousel with category headers per section, the featured events row) and hands their
 * events to the controller's HomeListener. Written from HomeController's arguments and
 * HomeEventStreams (no file in the tree held it).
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

    /**
     * One adapter serves the whole screen; render replaces its top-level groups for each model.
     */
    private val adapter = GroupAdapter<GroupieViewHolder>()
    /**
     * An ItemDecoration with no overrides adds no offsets. It fills both decoration slots of every
     * carousel group.
     */
    private val decoration = object : RecyclerView.ItemDecoration() {}
    private val resources = binding.root.resources
    /**
     * Built once and kept across renders, so render only submits the paged events to it. A tap on
     * one event opens it by id.
     */
    private val featuredEvents = CarouselListItem(
        factory.createListAdapter(resources.displayMetrics.widthPixels, 2, resources.getDimensionPixelSize(DimenRes.carouselItemSpacing)) {
            homeControllerEvents.onEventClicked(it.id)
        }
    )
    /**
     * Relays never error or complete, so subscriptions to them live until disposed. Rows post taps
     * here, and the getters below expose them.
     */
    private val offerClicks = PublishRelay.create<ResultItem>()
    private val journeyClicks = PublishRelay.create<CarouselJourney>()
    private val ticketClicks = PublishRelay.create<CarouselTicketModel>()
    private val ticketFavorites = PublishRelay.create<Pair<CarouselTicketModel, Boolean>>()
    private val stopClicks = PublishRelay.create<CarouselStopItem.StopDescription>()
    private val stopFavorites = PublishRelay.create<Pair<String, FavoriteState.FavoriteOptions>>()
    private val stopLocationPrompts = PublishRelay.create<LocationPrompt>()
    private val stopRetries = PublishRelay.create<StopType>()
    private val departureRequests = PublishRelay.create<String>()
    private val departureUpdates = PublishRelay.create<IxraRexState>()
    /**
     * The latest stops from carouselStopsRenderer, kept apart from the model because they arrive
     * separately.
     */
    private var stops: List<CarouselStop> = emptyList()
    /**
     * The last rendered model, null until the first render.
     */
    private var model: HomeUiModel? = null
    private val planClicks = PublishRelay.create<Unit>()
    private val taltaBexClicks = PublishRelay.create<Unit>()
    private val signUpClicks = PublishRelay.create<Unit>()

    /**
     * The layout manager and adapter are set before any render. The subscriptions below send the
     * button, sign-up, offer and stop taps straight to the listener and last as long as the passed
     * disposables.
     */
    init {
        binding.itemList.layoutManager = LinearLayoutManager(binding.root.context)
        binding.itemList.adapter = adapter
        disposables.add(binder.bindToolbar(binding.appBarLayout.toolbar))
        disposables.add(offerClicks.subscribe { homeControllerEvents.onOfferClicked(it.offer) })
        disposables.add(planClicks.subscribe { homeControllerEvents.onSettingsClicked() })
        disposables.add(taltaBexClicks.subscribe { homeControllerEvents.onDismissClicked() })
        disposables.add(signUpClicks.subscribe { homeControllerEvents.onRefresh() })
        disposables.add(stopClicks.subscribe(homeControllerEvents::onStopClicked))
    }

    /** A section with category headers; made anew at each render, filled before the list observes it. */
    private fun carousel(id: Long, items: List<Item<*>>) =
        CarouselGroup(decoration, decoration, null, id, id + HEADER_ROW_ID, id.toString(), binding.root.context.isAccessibilityEnabled())
            .apply { setItems(items) }

    /**
     * Hands the binder a reaction that calls render for each HomeUiModel.
     */
    override fun getDisposer() = UiBinder.uiReaction<HomeUiModel> { render(it) }

    /**
     * Rebuilds every row from the model and the stored stops and gives the whole list to the
     * adapter.
     */
    private fun render(model: HomeUiModel) {
        // Stored first, so a later stop update can re-render this same model. Example for the
        // ticket rows: an EMPTY first state and a product state with three cards give the
        // empty-carousel card (when configured), the sign-up card and the three product cards. A
        // loading first state with no items adds nothing.
        this.model = model
        // The first state holds the user's tickets and cards (the empty-carousel and sign-up cards stand in for
        // none), the next the favourite and suggested product cards.
        val tickets = model.ticketCarouselListState.flatMapIndexed { index, state ->
            CarouselTicketItem.createItems(state.itemModels, ticketFavorites, ticketClicks, disposables, null)
                .ifEmpty { if (index == 0 && state.state == ResultStatus.EMPTY) emptyTickets() else emptyList() }
        }
        // Stop rows are rebuilt from the stored stops. Their taps, departure requests, favourite
        // changes, location prompts and retries go to the relays, and departure updates come back
        // through departureUpdates.
        val stopItems = CarouselStopItem.createItems(ViewGroup.LayoutParams.WRAP_CONTENT, stops, stopClicks, departureRequests, departureUpdates,
            stopFavorites, stopLocationPrompts, stopRetries, resources, lifecycle, disposables)
        // Each event folder becomes a row under the events category, and a tap opens that folder
        // by id.
        val catalogEvents = model.catalogEventsCarouselListState.itemModels.map {
            CarouselCatalogEventItem(resources.getString(R.string.home_events_category), it.folder) { item -> homeControllerEvents.onCatalogEventClicked(item.folder.id) }
        }
        val offers = CarouselOfferItem.createItems(model.specialOffersCarouselListState.itemModels, resources.getString(R.string.home_offers_category), offerClicks)
        featuredEvents.submitPagedEvents(model.pagedZenviNo)
        // The transit-security card shows for a preferred provider with the safety SDK.
        val dorrono = model.dorronoLaunchUseCase?.let {
            // The row's coroutines run in the lifecycle's scope, so they are cancelled when the
            // lifecycle is destroyed.
            DorronoItem(it, lifecycle.coroutineScope, it.dorronoConfig.dorronoEntryButtonColorContentOverride, it.dorronoConfig.dorronoEntryButtonIconOverride)
        }
        // The featured-vehicle button shows while the provider has featured vehicles.
        val taltaBex = model.taltaBex?.let { TaltaBexHomeButtonItem(it.metadata, TALTABEX_BUTTON_ID, taltaBexClicks, disposables) }
        // listOfNotNull drops the absent optional rows. The order is: plan button,
        // featured-vehicle button, tickets, stops, transit-security card, journeys, events,
        // offers, featured events.
        adapter.update(listOfNotNull(StaticHomeButtonItem(PLAN_BUTTON_ID, planClicks, disposables), taltaBex,
            carousel(TICKETS_ROW_ID, tickets), carousel(STOPS_ROW_ID, stopItems), dorrono,
            carousel(JOURNEYS_ROW_ID, CarouselJourneyItem.createItems(model.journeysCarouselListState.itemModels, journeyClicks, resources)),
            carousel(EVENTS_ROW_ID, catalogEvents), carousel(OFFERS_ROW_ID, offers), featuredEvents))
    }

    /** Without tickets or cards: the empty-carousel card (where configured) and the sign-up card. */
    private fun emptyTickets(): List<Item<*>> {
        val category = resources.getString(R.string.home_tickets_category)
        // The empty-carousel card is dropped when showCarouselEmptyScreen is false. Both cards
        // share the tickets category.
        return listOfNotNull(
            HeaderDescriptionItem(category, EMPTY_TICKETS_ID, resources.getString(R.string.home_tickets_empty_header),
                resources.getString(R.string.home_tickets_empty_description)).takeIf { config.showCarouselEmptyScreen },
            CarouselSignUpItem(category, SIGN_UP_ID, signUpClicks, null),
        )
    }

    override fun carouselJourneyRenderer(): Observable<CarouselJourney> = journeyClicks

    override fun locationPrompts(): Observable<LocationPrompt> = stopLocationPrompts

    /**
     * Resolved from the Provider on each call rather than at construction.
     */
    override fun appUpdateFlow(): AppUpdateFlow = journeyState.get()

    /**
     * Stores the new stops and re-renders the last model. Before any model there is nothing to
     * render, so the stops wait for the first render.
     */
    override fun carouselStopsRenderer() = UiBinder.uiReaction<CarouselListState<CarouselStop>> { state ->
        stops = state.itemModels
        model?.let(::render)
    }

    override fun carouselTickets(): Observable<CarouselTicketModel> = ticketClicks

    override fun favoriteOptionEvents(): Observable<Pair<String, FavoriteState.FavoriteOptions>> = stopFavorites

    /**
     * The renderer getters take the caller's stream, subscribe a listener call to it and return
     * the Disposable for the caller to hold.
     */
    override fun categoryRenderer() = Function<Observable<CarouselTicketModel.Category>, Disposable> { categories ->
        categories.subscribe(homeControllerEvents::onCategoryClicked)
    }

    override fun playServicesResolver(): PlayServicesResolver = tripState.get()

    /**
     * Never emits, so this view produces no ticket updates. The same holds for ixraRexStates,
     * alertIds and messageTexts.
     */
    override fun carouselTicketUpdates(): Observable<CarouselTicketModel> = Observable.never()

    override fun journeyRenderer() = Function<Observable<Journey>, Disposable> { it.subscribe(homeControllerEvents::onJourneyClicked) }

    override fun ticketIdRenderer() = Function<Observable<Long>, Disposable> { it.subscribe(homeControllerEvents::onTicketClicked) }

    /**
     * Any signal, whatever its value, triggers a retry.
     */
    override fun signalRenderer() = Function<Observable<Any>, Disposable> { signals -> signals.subscribe { homeControllerEvents.onRetry() } }

    override fun ixraRexStates(): Observable<IxraRexState> = Observable.never()

    override fun departureRequests(): Observable<String> = departureRequests

    /**
     * The relay subscribes as a consumer, so each incoming state reaches the stop rows through
     * departureUpdates.
     */
    override fun ixraRexRenderer() = Function<Observable<IxraRexState>, Disposable> { it.subscribe(departureUpdates) }

    // A recent journey opens that journey; the trailing card without one opens the journey list.
    override fun optionalJourneyRenderer() = Function<Observable<Optional<Journey>>, Disposable> { journeys ->
        journeys.subscribe { if (it is Some) homeControllerEvents.onJourneyDismissed(it.value) else homeControllerEvents.onMoreClicked() }
    }

    override fun walletIdRenderer() = Function<Observable<Long>, Disposable> { it.subscribe(homeControllerEvents::onWalletClicked) }

    override fun alertIds(): Observable<String> = Observable.never()

    override fun ticketToggles(): Observable<Pair<CarouselTicketModel, Boolean>> = ticketFavorites

    override fun messageTexts(): Observable<String> = Observable.never()

    override fun obviVioRenderer() = Function<Observable<Journey>, Disposable> { it.subscribe(homeControllerEvents::onJourneyDetailsClicked) }

    override fun stopTypes(): Observable<StopType> = stopRetries

    /**
     * Header ids are a section id plus HEADER_ROW_ID: tickets 4 gives 14 and stops 5 gives 15. The
     * headers, 11 to 15, stay clear of the section ids 1 to 5 and the row ids 21 to 24.
     */
    private companion object {
        const val EVENTS_ROW_ID = 1L
        const val OFFERS_ROW_ID = 2L
        const val JOURNEYS_ROW_ID = 3L
        const val TICKETS_ROW_ID = 4L
        const val STOPS_ROW_ID = 5L
        const val HEADER_ROW_ID = 10L
        const val PLAN_BUTTON_ID = 21L
        const val TALTABEX_BUTTON_ID = 22L
        const val EMPTY_TICKETS_ID = 23L
        const val SIGN_UP_ID = 24L
    }
}
