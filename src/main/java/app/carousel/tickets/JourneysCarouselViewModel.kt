/*
 * Builds the journey carousel state by merging the user session, active journeys, inactive
 * journeys, whether booking history exists, and the pinned live journey into one stream of
 * CarouselListState. The fields only define streams; bindJourneysCarousel subscribes the side
 * streams into the caller's container and returns combineStates. combineStates switches on the
 * session. When logged out, only the pinned journey is shown. When logged in, three sub-states are
 * combined: their statuses are merged by priority and their items are joined in the order pinned,
 * active and recent, then history.
 */
package app.carousel.tickets

import androidx.paging.PagedList
import app.account4.UserSession
import app.booking.updates.BookingUpdate
import app.booking.updates.BookingUpdateSource
import booking2.Booking
import app.carousel.CarouselJourney
import app.carousel.CarouselJourney.CarouselItem
import app.carousel.CarouselListState
import app.carousel.ResultStatus
import app.coroutines.DispatcherSet
import app.journey.model.Journey
import app.journey.model.ObviVioStatus
import ondemand2.BookingRepository2
import ondemand2.BookingRepository2.JourneysResult
import app.ondemand3.HistoryState
import app.planner2.ObviVioService
import app.planner2.obviVioFlow
import app.mvi.applyUi
import app.state.UiState
import com.gojuno.koptional.Some
import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import optional.toOptional
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.disposables.DisposableContainer
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle

internal class JourneysCarouselViewModel(
    userAccountRepository: UserSession,
    private val onDemandService: BookingRepository2,
    onDemandPushService: BookingUpdateSource,
    private val obviVioService: ObviVioService,
    private val dispatchers: DispatcherSet
) {
    /**
     * Page size 1 is enough here, because the store is only used to learn whether any history page
     * is non-empty and to be refreshed on push events; the page transform passes lists through
     * unchanged.
     */
    private val onDemandStore = onDemandService.createBookingHistoryPaginatedRepo(
        PagedList.Config.Builder().setPageSize(1).build(),
        AndroidSchedulers.mainThread(),
        pageTransform = { list -> list }
    )
    /**
     * Any error becomes NoHistory, so a failing history load leaves the history slot EMPTY rather
     * than showing an error status.
     */
    private val hasOnDemandHistory = onDemandStore.observePages()
        .map { if (it.isNotEmpty()) HistoryState.HasHistory else HistoryState.NoHistory }
        .onErrorReturn { HistoryState.NoHistory }

    /**
     * Only status updates whose status is not terminal reach the history refresh in
     * bindJourneysCarousel.
     */
    private val onDemandPushEvents = onDemandPushService.updates
        .filterIsInstance<BookingUpdate.StatusUpdate>()
        .filter { with(Booking.Status) { !it.status.isTerminal() } }

    private val userStateStream = userAccountRepository.stream

    // Reloads the journeys on every push update and once when collection starts
    private val activeJourneyResults = onDemandPushService.updates
        .mapLatest { onDemandService.fetchJourneys() }
        .onStart { emit(onDemandService.fetchJourneys()) }
    private val inactiveJourneyResults = onDemandService.observeJourneys()
    /**
     * Wrapping in Optional lets a missing pinned journey travel through Rx as None, since Rx
     * streams cannot carry null.
     */
    private val obviVio =
        obviVioService.obviVioFlow().map { it.toOptional() }.asObservable()

    /**
     * Each call adds nine subscriptions to disposableScope, so the caller owns their lifetime and
     * must dispose that container.
     */
    fun bindJourneysCarousel(
        view: HomeEventStreams,
        disposableScope: DisposableContainer
    ): Observable<CarouselListState<CarouselJourney>> {

        // Each of the four routes below filters the same carousel click stream by item type; the
        // cast after the filter cannot fail because it checks the type the filter just matched.
        disposableScope.add(
            view.carouselJourneyRenderer().filter { it.type is CarouselJourney.CarouselItem.JourneyItem }
                .map { (it.type as CarouselJourney.CarouselItem.JourneyItem).journey }
                .applyUi(view.journeyRenderer())
        )

        disposableScope.add(
            view.carouselJourneyRenderer().filter { it.type is CarouselJourney.CarouselItem.PinnedJourneyItem }
                .map { (it.type as CarouselJourney.CarouselItem.PinnedJourneyItem).journey }
                .applyUi(view.obviVioRenderer())
        )

        // A recent item's journey can be null (the trailing placeholder added in
        // combineActiveAndInactive), so it is sent as an Optional.
        disposableScope.add(
            view.carouselJourneyRenderer().filter { it.type is CarouselJourney.CarouselItem.RecentJourneyItem }
                .map { (it.type as CarouselJourney.CarouselItem.RecentJourneyItem).journey.toOptional() }
                .applyUi(view.optionalJourneyRenderer())
        )

        // History items carry no journey, so the click is reduced to a bare signal.
        disposableScope.add(
            view.carouselJourneyRenderer().filter { it.type is CarouselJourney.CarouselItem.HistoryItem }
                .map { Any() }
                .applyUi(view.signalRenderer())
        )

        // switchMapCompletable drops a refresh still in progress when a newer qualifying push
        // arrives, so only the latest refresh runs to completion.
        disposableScope.add(
            onDemandPushEvents.asObservable()
                .switchMapCompletable {
                    onDemandStore.refresh()
                }.subscribe()
        )
        disposableScope.add(onDemandService.observeRefresh().subscribe())
        disposableScope.add(obviVio.subscribe())
        // Starts one refresh of the pinned journey on the default dispatcher each time the
        // carousel is bound.
        disposableScope.add(rxSingle(dispatchers.default) { obviVioService.refresh() }.subscribe())
        return combineStates(
            userStateStream,
            activeJourneyResults.asObservable(),
            inactiveJourneyResults,
            hasOnDemandHistory,
            obviVio
        )
    }

    private fun combineStates(
        userStateStream: Observable<UserSession.SessionState>,
        activeJourneyResultsStream: Observable<JourneysResult>,
        inactiveJourneyResultsStream: Observable<UiState<List<Journey>>>,
        hasOnDemandHistoryStream: Observable<HistoryState>,
        obviVioStream: Observable<Optional<Journey>>
    ): Observable<CarouselListState<CarouselJourney>> {
        // switchMap discards the previous session's inner stream on every session change, and the
        // final distinctUntilChanged suppresses repeated equal states.
        return userStateStream
            .switchMap { userState ->
            when (userState) {
                UserSession.SessionState.LoggedOut -> {
                    // A logged-out user sees only the pinned journey, or EMPTY; the state starts
                    // as INDICATE_LOADING until the pinned stream emits.
                    mapObviVioStream(obviVioStream).map { obviVio ->
                        obviVio.resetLoadingFlag()
                    }.startWith(
                        CarouselListState(
                            ResultStatus.INDICATE_LOADING
                        )
                    )
                }
                is UserSession.SessionState.LoggedIn -> {
                    // combineLatest waits until all three sources have emitted. History starts
                    // with a loading state, so it never holds this back, but the active/inactive
                    // pair and the pinned stream must each emit once. Example: pinned EMPTY,
                    // active SUCCESS and history INDICATE_LOADING combine to SUCCESS, with the
                    // items from all three.
                    Observable.combineLatest(
                        resolveInactive(
                            activeJourneyResultsStream,
                            inactiveJourneyResultsStream
                        ),
                        mapOnDemandHistoryStream(hasOnDemandHistoryStream),
                        mapObviVioStream(obviVioStream)
                    ) { active, history, live ->
                        val combinedState =
                            combineResultStatuses(live.state, active.state, history.state)
                        val combinedItems =
                            live.itemModels + active.itemModels + history.itemModels
                        CarouselListState(
                            combinedState,
                            combinedItems
                        )
                    }.startWith(
                        CarouselListState(
                            ResultStatus.INDICATE_LOADING
                        )
                    )
                }
            }
        }.distinctUntilChanged()
    }

    private fun mapObviVioStream(obviVioStream: Observable<Optional<Journey>>): Observable<CarouselListState<CarouselJourney>> {
        return obviVioStream.map { obviVioToCarouselState(it) }
    }

    private fun mapOnDemandHistoryStream(hasOnDemandHistoryStream: Observable<HistoryState>): Observable<CarouselListState<CarouselJourney>> {
        return hasOnDemandHistoryStream.map { onDemandHistoryToState(it) }
            .startWith(CarouselListState(ResultStatus.INDICATE_LOADING))
    }

    /**
     * The pinned item uses uniqueListId -1, which keeps it apart from the ids 0 and up given to
     * active and recent items.
     */
    private fun obviVioToCarouselState(obviVio: Optional<Journey>): CarouselListState<CarouselJourney> {
        return when (obviVio) {
            is None -> CarouselListState(ResultStatus.EMPTY)
            is Some -> {
                // A journey is pinned only while its live status is VALID; any other status reads
                // as EMPTY, the same as None.
                when (obviVio.value.obviVioStatus) {
                    ObviVioStatus.VALID -> CarouselListState(
                        ResultStatus.SUCCESS,
                        listOf(
                            CarouselJourney(
                                CarouselItem.PinnedJourneyItem(
                                    uniqueListId = -1,
                                    journey = obviVio.value
                                )
                            )
                        )
                    )
                    else -> CarouselListState(ResultStatus.EMPTY)
                }
            }
        }
    }

    /**
     * The when covers every HistoryState, so a new state added there must be mapped here.
     */
    private fun onDemandHistoryToState(onDemandHistory: HistoryState): CarouselListState<CarouselJourney> {
        return when (onDemandHistory) {
            HistoryState.NoHistory -> CarouselListState(ResultStatus.EMPTY)
            HistoryState.FailureState.Generic -> CarouselListState(ResultStatus.ERROR_GENERIC)
            HistoryState.FailureState.Network -> CarouselListState(ResultStatus.ERROR_NETWORK)
            HistoryState.HasHistory -> CarouselListState(
                ResultStatus.SUCCESS,
                listOf(CarouselJourney(CarouselItem.HistoryItem))
            )
        }
    }

    /**
     * The first matching rule wins, so one SUCCESS anywhere makes the whole carousel SUCCESS, and
     * any PROCESSING or INDICATE_LOADING outranks every error. Example: EMPTY, ERROR_NETWORK and
     * INDICATE_LOADING give INDICATE_LOADING. With no matches, including an empty argument list,
     * the result is EMPTY.
     */
    private fun combineResultStatuses(vararg states: ResultStatus): ResultStatus {
        return when {
            states.contains(ResultStatus.SUCCESS) -> ResultStatus.SUCCESS
            states.contains(ResultStatus.PROCESSING) || states.contains(ResultStatus.INDICATE_LOADING) -> ResultStatus.INDICATE_LOADING
            states.contains(ResultStatus.ERROR_NETWORK) -> ResultStatus.ERROR_NETWORK
            states.contains(ResultStatus.ERROR_INVALID) -> ResultStatus.ERROR_INVALID
            states.contains(ResultStatus.ERROR_LOCAL_INVALID) -> ResultStatus.ERROR_LOCAL_INVALID
            states.contains(ResultStatus.ERROR_GENERIC) -> ResultStatus.ERROR_GENERIC
            else -> ResultStatus.EMPTY
        }
    }

    /**
     * Builds a fresh state from only the status and the items, so anything else the constructor
     * accepts falls back to its default.
     */
    private fun CarouselListState<CarouselJourney>.resetLoadingFlag(): CarouselListState<CarouselJourney> {
        return CarouselListState(this.state, this.itemModels)
    }

    /**
     * Ids are sequential across both lists: active items take 0 to n-1, then at most two recent
     * items follow, then one recent item with no journey. Example: 3 active and 5 inactive
     * journeys give active ids 0, 1, 2, recent ids 3 and 4 for the first two inactive journeys,
     * and a placeholder with id 5.
     */
    private fun combineActiveAndInactive(
        activeJourneys: List<Journey>,
        inactiveJourneys: List<Journey>
    ): CarouselListState<CarouselJourney> {
        val activeCarouselItems = activeJourneys.mapIndexed { index, journey ->
            CarouselJourney(
                CarouselItem.JourneyItem(
                    index.toLong(),
                    journey
                )
            )
        }
        val inactiveCarouselItems = when {
            inactiveJourneys.isEmpty() -> emptyList()
            // With one or two inactive journeys all are used; longer lists are cut to their first
            // two.
            inactiveJourneys.size <= 2 -> inactiveJourneys.toRecentJourneyCarouselItems(activeCarouselItems.size.toLong())
            else -> inactiveJourneys.subList(
                0,
                2
            ).toRecentJourneyCarouselItems(activeCarouselItems.size.toLong())
        }.let { inactiveCarouselItemsList ->
            if (inactiveCarouselItemsList.isNotEmpty()) {
                // Trailing recent item without a journey
                inactiveCarouselItemsList.plus(
                    CarouselJourney(
                        CarouselItem.RecentJourneyItem(
                            (activeCarouselItems.size.toLong() + inactiveCarouselItemsList.size),
                            null
                        )
                    )
                )
            } else {
                // With no inactive journeys no placeholder is added, so the recent section
                // disappears entirely.
                inactiveCarouselItemsList
            }
        }

        val combinedItems = activeCarouselItems + inactiveCarouselItems
        return when {
            // The status is EMPTY only when there are neither active nor recent items; otherwise
            // it is SUCCESS, even when a fetch failed and was read as an empty list.
            combinedItems.isEmpty() -> CarouselListState(ResultStatus.EMPTY)
            else -> CarouselListState(
                ResultStatus.SUCCESS,
                combinedItems
            )
        }
    }

    private fun List<Journey>.toRecentJourneyCarouselItems(startingPoint: Long) =
        this.mapIndexed { index, journey ->
            CarouselJourney(
                CarouselItem.RecentJourneyItem(
                    (index + startingPoint),
                    journey
                )
            )
        }

    /**
     * Emits only after both streams have produced a value, then again on each later value from
     * either one.
     */
    private fun resolveInactive(
        activeStream: Observable<JourneysResult>,
        inactiveStream: Observable<UiState<List<Journey>>>
    ): Observable<CarouselListState<CarouselJourney>> {
        val activeJourneys = activeStream.map { it.toList() }
        val inactiveJourneys = inactiveStream.map { it.toList() }
        return Observable.combineLatest(
            activeJourneys,
            inactiveJourneys,
            { active, inactive ->
                combineActiveAndInactive(
                    active,
                    inactive
                )
            })
    }

    /**
     * A failed fetch reads as no active journeys, so the failure itself never reaches the combined
     * status.
     */
    private fun JourneysResult.toList(): List<Journey> =
        when (this) {
            is BookingRepository2.FailureResult -> emptyList()
            is JourneysResult.Success -> journeys
        }

    /**
     * Loading, Uninitialized and Content with a null value all read as an empty list, so loading
     * of inactive journeys is not shown as a loading status.
     */
    private fun UiState<List<Journey>>.toList(): List<Journey> =
        when (this) {
            UiState.Loading -> emptyList()
            is UiState.Content -> value ?: emptyList()
            UiState.Uninitialized -> emptyList()
        }
}
