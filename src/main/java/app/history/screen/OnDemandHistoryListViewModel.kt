/*
 * Shows the user's paged on-demand booking history and turns a chosen past booking into a new
 * journey plan. A HistoryReducer store folds each HistoryAction into a HistoryViewState, while
 * side effects watch the action stream and feed internal actions back. Retry subscribes to the
 * paged list, Close and Dismiss make the data source retry or refresh, paging state is mirrored
 * into state, and PlanAgain builds plan details from the loaded list. The first Retry comes from
 * initialAction, so nothing loads until the state machine starts. Plan results leave through
 * effects as PlanEvent, never as state.
 */
package app.history.screen

import app.booking.history.HistoricalBookingDetail
import app.coroutines.DispatcherSet
import app.mvi.StateMachineViewModel
import app.paging3.LoadState
import app.store.ReducerStore
import booking2.HistoricalBooking
import com.velrilia.mobility.app.norretor.PlanJourneyDetails
import com.velrilia.mobility.app.norretor.PlanJourneySelection
import com.velrilia.mobility.app.norretor.TravelCriteria
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.ofType
import androidx.paging.PagedList
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.withContext
import order.toOrderModel
import ondemand2.BookingRepository2
import java.time.ZonedDateTime

/**
 * The booking data source is built once per view model with pages of 40 items. It notifies on the
 * Android main thread and runs each raw page through filterHistoryItems before the list sees it.
 */
internal open class OnDemandHistoryListViewModel
    (
    onDemandService: BookingRepository2,
    private val dispatchers: DispatcherSet
) :
    StateMachineViewModel<HistoryViewState, HistoryAction, PlanEvent>() {

    // Paged list
    private val dataSource = onDemandService.createBookingHistoryPaginatedRepo(
        config = PagedList.Config.Builder().setPageSize(40).build(),
        notifyScheduler = AndroidSchedulers.mainThread(),
        pageTransform = ::filterHistoryItems
    )

    // Side effect declarations
    private val loadEffect: (Observable<HistoryAction>, () -> HistoryViewState) -> Observable<out HistoryAction> =
        { actions, _ -> loadHistoryEffect(actions) }
    // Each Dismiss action asks the data source to refresh (see onRefresh).
    private val refreshEffect: (Observable<HistoryAction>, () -> HistoryViewState) -> Observable<out HistoryAction> =
        { actions, _ -> onRefresh(actions) }
    // Ignores the actions and turns every load state the data source reports into a
    // PagingStatusUpdated action.
    private val pagingStatusEffect: (Observable<HistoryAction>, () -> HistoryViewState) -> Observable<out HistoryAction> =
        { actions, _ -> onPagingStatus(actions) }
    // Reacts to Close actions by calling retry on the data source (see onRetry).
    private val retryEffect: (Observable<HistoryAction>, () -> HistoryViewState) -> Observable<out HistoryAction> =
        { actions, _ -> onRetry(actions) }
    // This is the only effect that reads state, because it needs the list held in historyContent
    // to find the booking.
    private val planAgainEffect: (Observable<HistoryAction>, () -> HistoryViewState) -> Observable<out HistoryAction> =
        { actions, state -> onPlanAgain(actions, state) }

    // The store is built from createInitialState, the reducer below and the five effects declared
    // above.
    private val store: ReducerStore<HistoryViewState, HistoryAction> = HistoryReducer(
        ::createInitialState,
        loadEffect,
        refreshEffect,
        pagingStatusEffect,
        retryEffect,
        planAgainEffect,
    )

    override fun stateFlow() = store

    // Sending Retry first makes loadHistoryEffect subscribe to the pages, and the reducer keeps
    // loadingList true until a page or an error arrives.
    override fun initialAction(): HistoryAction = HistoryAction.Retry

    // Actions that the effects in this class emit back into the store.
    sealed class HistoryInternalAction : HistoryAction {

        data class PagingStatusUpdated(val status: LoadState) : HistoryInternalAction()

        object DataSourceRefreshed : HistoryInternalAction()

        object DataSourceReloaded : HistoryInternalAction()

        sealed class LoadResult : HistoryInternalAction() {
            data class Content(val historyList: PagedList<HistoricalBookingDetail>) : LoadResult()
            data class Error(val error: Throwable) : LoadResult()
        }
    }

    private class HistoryReducer(
        initialState: () -> HistoryViewState,
        vararg sideEffects: (Observable<HistoryAction>, () -> HistoryViewState) -> Observable<out HistoryAction>
    ) : ReducerStore<HistoryViewState, HistoryAction>(initialState, *sideEffects) {

        override fun reducer(
            state: HistoryViewState,
            action: HistoryAction
        ): HistoryViewState {
            // The when has no else branch, so any new HistoryAction subtype needs a branch here.
            // Retry and Dismiss set loadingList true; a load result, DataSourceRefreshed or
            // PlanAgain clear it; Close and DataSourceReloaded keep state unchanged. A load error
            // keeps the previous historyContent and shows only through pagingStatus, as an error
            // during refresh.
            return when (action) {
                is HistoryInternalAction.LoadResult -> when (action) {
                    is HistoryInternalAction.LoadResult.Content -> state.copy(
                        loadingList = false,
                        historyContent = HistoryState.Content(action.historyList)
                    )
                    is HistoryInternalAction.LoadResult.Error -> state.copy(
                        loadingList = false,
                        pagingStatus = LoadState.Error("Error loading the booking history", action.error, whileRefresh = true)
                    )
                }
                HistoryAction.Retry -> state.copy(loadingList = true)
                is HistoryInternalAction.PagingStatusUpdated -> state.copy(pagingStatus = action.status)
                HistoryInternalAction.DataSourceRefreshed -> state.copy(loadingList = false)
                HistoryAction.Close -> state
                HistoryInternalAction.DataSourceReloaded -> state
                HistoryAction.Dismiss -> state.copy(loadingList = true)
                is HistoryAction.PlanAgain -> state.copy(loadingList = false)
            }
        }
    }

    // Starts loading with no content and an idle paging status, matching the Retry that
    // initialAction sends.
    private fun createInitialState(): HistoryViewState {
        return HistoryViewState(
            loadingList = true,
            historyContent = HistoryState.Loading,
            pagingStatus = LoadState.Idle(false)
        )
    }

    private fun loadHistoryEffect(actions: Observable<out HistoryAction>): Observable<out HistoryAction> {
        // switchMap drops the previous page subscription whenever a new Retry arrives, so only the
        // latest list subscription emits.
        return actions.ofType<HistoryAction.Retry>().switchMap { loadHistory(it) }
    }

    private fun onPagingStatus(actions: Observable<out HistoryAction>): Observable<out HistoryAction> {
        // The actions argument is unused, so this stream depends only on the data source.
        return dataSource.observeState().map { dataSourceStatus ->
            HistoryInternalAction.PagingStatusUpdated(dataSourceStatus)
        }
    }

    private fun onRetry(actions: Observable<out HistoryAction>): Observable<out HistoryAction> {
        // Each Close waits for the retry Completable to complete and then emits
        // DataSourceRefreshed, which clears loadingList. A newer Close cancels a retry that is
        // still pending.
        return actions.ofType<HistoryAction.Close>().switchMap { dataSource.retry().andThen(Observable.just(HistoryInternalAction.DataSourceRefreshed)) }
    }

    private fun onRefresh(actions: Observable<out HistoryAction>): Observable<out HistoryAction> {
        // Dismiss first sets loadingList true in the reducer; DataSourceRefreshed clears it once
        // the refresh Completable completes.
        return actions.ofType<HistoryAction.Dismiss>().switchMap { dataSource.refresh().andThen(Observable.just(HistoryInternalAction.DataSourceRefreshed)) }
    }

    private fun loadHistory(action: HistoryAction.Retry): Observable<HistoryInternalAction.LoadResult> {
        val historyList = dataSource.observePages()
        // Each emitted PagedList becomes Content. An error becomes a single Error result and ends
        // this subscription, so loading again needs another Retry.
        return historyList.map { it.toContent() }.onErrorReturn { it.toError() }
    }

    private fun PagedList<HistoricalBookingDetail>.toContent(): HistoryInternalAction.LoadResult {
        return HistoryInternalAction.LoadResult.Content(historyList = this)
    }

    private fun Throwable.toError(): HistoryInternalAction.LoadResult {
        return HistoryInternalAction.LoadResult.Error(error = this)
    }

    /** Emits a PlanEvent.ShowPlan event for each PlanAgain action */
    private fun onPlanAgain(
        actions: Observable<out HistoryAction>,
        state: () -> HistoryViewState
    ): Observable<out HistoryAction> {
        // ignoreElements discards every item, so this effect never sends actions to the reducer.
        // switchMap cancels an unfinished plan when another PlanAgain arrives.
        return actions.ofType<HistoryAction.PlanAgain>().switchMap { action ->
            startPlanAgain(action, state)
        }.ignoreElements().toObservable()
    }

    /**
     * Creates [PlanEvent.ShowPlan] event with population of [PlanJourneyDetails] for the booking
     * of the given action
     */
    private fun startPlanAgain(
        action: HistoryAction.PlanAgain,
        state: () -> HistoryViewState
    ): Observable<Nothing> {
        // The coroutine runs on the default dispatcher and delivers its result through effects;
        // the returned Observable completes without items.
        return rxCompletable(dispatchers.default) {
            val bookingId = action.bookingId
            // Reads state when the coroutine runs, and the cast requires historyContent to be
            // Content at that moment.
            val historyList = (state().historyContent as HistoryState.Content).historyList
                ?: throw IllegalArgumentException("Required value was null.")
            val planJourneyDetails = fetchPlanJourneyDetails(bookingId, historyList)
            effects.accept(PlanEvent.ShowPlan(planJourneyDetails))
        }.toObservable()
    }

    /**
     * Creates set of [PlanJourneyDetails] from the booking with the given id, departing now
     */
    private suspend fun fetchPlanJourneyDetails(
        bookingId: String,
        historyList: PagedList<HistoricalBookingDetail>
    ): PlanJourneyDetails {
        return withContext(dispatchers.default) {
            // first throws NoSuchElementException when no loaded booking has this id, and that
            // fails the Completable.
            val bookingDetail = historyList.first { it.id == bookingId }

            // Origin and destination are copied from the booking with their names and coordinates,
            // and the new trip departs at the current time.
            PlanJourneyDetails(
                PlanJourneySelection.Place(
                    bookingDetail.originName,
                    bookingDetail.originCoordinate.latitude,
                    bookingDetail.originCoordinate.longitude,
                ),
                PlanJourneySelection.Place(
                    bookingDetail.destinationName,
                    bookingDetail.destinationCoordinate.latitude,
                    bookingDetail.destinationCoordinate.longitude,
                ),
                ZonedDateTime.now(),
                TravelCriteria.DEPART_AT
            )
        }
    }

    companion object {
        /**
         * Converts each booking with toOrderModel, drops those that return null and keeps the
         * order. For example, three bookings where the second converts to null give a two-item
         * page.
         */
        private fun filterHistoryItems(it: List<HistoricalBooking>): List<HistoricalBookingDetail> {
            val result = mutableListOf<HistoricalBookingDetail>()
            for (detail in it) {
                val historical = detail.toOrderModel()
                if (historical != null) {
                    result += historical
                }
            }
            return result
        }
    }
}
