/*
 * Drives stop search by building a SearchStopReducer fed by four middlewares, each taking one
 * action type from the shared action stream. Search actions stream internal results back, and the
 * reducer turns them into state. Favourite changes, suggestion removals and stop selection call
 * services on the default dispatcher. They report outcomes through effects rather than actions.
 * The empty-query Search sent first loads the suggestions.
 */
package app.search.stop

import app.coroutines.DispatcherSet
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import app.mvi.StateMachineViewModel
import retry2.Result
import app.norretor.stop.StopRepository
import app.norretor.stop.StopService
import app.store.ReducerStore
import app.tracking.Tracker
import app.tracking.TrackingParameter
import app.transit5.Stop

class SearchStopViewModel(
    private val stopService: StopService,
    private val suggestedStopsUseCase: StopRepository,
    private val analyticsTracker: Tracker,
    private val dispatchers: DispatcherSet,
) : StateMachineViewModel<StopSearchState, PlanStopAction, StopSelectionResult>() {

    /**
     * With an empty query, streamQuery marks results as suggestions and never yields Empty,
     * because Empty needs a non-empty query.
     */
    override fun initialAction(): PlanStopAction = PlanStopAction.Search(query = "")

    /**
     * concatMapSingle applies favourite changes one at a time, in the order they arrive. ignoreElements
     * means this middleware never feeds an action back to the reducer.
     */
    private val favStopsMiddleware:
            (Observable<PlanStopAction>, () -> StopSearchState) -> Observable<out PlanStopAction> = { actions, _ ->
        actions.ofType<PlanStopAction.UpdateFavoriteState>().concatMapSingle {
            // A Failure result is a returned value rather than an exception, so the Single still
            // succeeds and later favourite changes keep being processed.
            addOrRemoveFavStop(it)
        }.ignoreElements().toObservable()
    }

    private fun addOrRemoveFavStop(action: PlanStopAction.UpdateFavoriteState): Single<Unit> = rxSingle(
        context = dispatchers.default,
    ) {
        // A null favoriteOptions removes the stop from favourites, and any non-null options are
        // written as an update.
        val result = if (action.favoriteOptions == null) {
            stopService.removeFavorite(action.stopUniqueId.toIdString())
        } else {
            stopService.updateFavorite(action.stopUniqueId.toIdString(), action.favoriteOptions)
        }
        // A failure of either call sends the stop's id as an ErrorChangingFavoriteState effect.
        when (result) {
            is Result.Failure -> effects.accept(StopSelectionResult.ErrorChangingFavoriteState(action.stopUniqueId))
            is Result.Success -> Unit
        }
        // Only a successful add or update sends Cancelled and is tracked; a successful removal
        // sends no effect. The event is SubscribeForStopAlert when alerts were requested,
        // otherwise AddFavoriteStop, with source set to search.
        if (action.favoriteOptions != null && result is Result.Success) {
            effects.accept(StopSelectionResult.Cancelled)
            val eventName =
                if (action.favoriteOptions.subscribeForAlerts) "SubscribeForStopAlert" else "AddFavoriteStop"
            analyticsTracker.trackEventWithParameters(eventName, listOf(TrackingParameter.createTextParameter("source", "search")))
        }
    }

    private val removeSuggestionMiddleware:
            (Observable<PlanStopAction>, () -> StopSearchState) -> Observable<out PlanStopAction> = { actions, _ ->
        actions.ofType<PlanStopAction.RemoveStopFromSuggestion>().concatMap {
            // Removals run one at a time, in the order they arrive. No action reaches the
            // reducer.
            removeSuggestion(it).ignoreElement().toObservable()
        }
    }

    private fun removeSuggestion(action: PlanStopAction.RemoveStopFromSuggestion): Single<Unit> = rxSingle(
        context = dispatchers.default,
    ) {
        // The repository's refreshStop is called with the removed stop's id, and its result is
        // discarded.
        suggestedStopsUseCase.refreshStop(action.stopUniqueId.toIdString())
    }

    /**
     * switchMap disposes a selection still in progress when a new SelectStop arrives, so only the
     * latest selection emits its effect. The Completable feeds no actions to the reducer.
     */
    private val stopSelectedMiddleware:
            (Observable<PlanStopAction>, () -> StopSearchState) -> Observable<out PlanStopAction> = { actions, _ ->
        actions.ofType<PlanStopAction.SelectStop>().switchMap { selectStop(it).toObservable() }
    }

    /**
     * The block returns the StopSelectionResult for the outcome. doOnSuccess sends it as an
     * effect, and ignoreElement drops the value.
     */
    private fun selectStop(action: PlanStopAction.SelectStop): Completable = rxSingle(
        context = dispatchers.default,
    ) {
        val result: StopService.StopResult = stopService.selectStop(action.stopUniqueId)
        // A StopError becomes Dismissed, StopNotFound carries the requested id, and a Success
        // becomes StopSelected.
        when (result) {
            is StopService.StopError -> StopSelectionResult.StopSelectionError.Dismissed
            StopService.StopResult.StopResultStatus.StopNotFound -> {
                StopSelectionResult.StopSelectionError.StopNotFound(action.stopUniqueId)
            }
            is StopService.StopResult.Success -> {
                // The stop is saved before the result is returned, so StopSelected is emitted only
                // after saveStop has finished.
                suggestedStopsUseCase.saveStop(result.stop)
                StopSelectionResult.StopSelected(result.stop)
            }
        }
    }.doOnSuccess(::emitEvent).ignoreElement()

    private fun emitEvent(action: StopSelectionResult) {
        effects.accept(action)
    }

    /**
     * Starts as a search in progress with no stops until the initial empty-query Search produces
     * results.
     */
    private fun initialState() = StopSearchState.Content(
        searching = true,
        stops = emptyList(),
        isInitialSuggestion = false
    )

    /**
     * distinctUntilChanged skips a Search equal to the one before it. switchMap disposes the
     * previous query's stream, so only the newest query's results reach the reducer.
     */
    private val streamingSearchMiddleware:
            (Observable<PlanStopAction>, () -> StopSearchState) -> Observable<out PlanStopAction> =
        { actions: Observable<PlanStopAction>,
          _: () -> StopSearchState ->
            actions.ofType<PlanStopAction.Search>()
                .distinctUntilChanged()
                .switchMap { streamQuery(it) }
        }

    // Built after the middlewares above so that none of them is still null here
    override fun stateFlow(): ReducerStore<StopSearchState, PlanStopAction> =
        SearchStopReducer(
            initialState = ::initialState,
            reducers = arrayOf(
                streamingSearchMiddleware,
                favStopsMiddleware,
                stopSelectedMiddleware,
                removeSuggestionMiddleware
            )
        )

    /**
     * Emits Loading first, then either one Error or one result for each list that the repository's
     * flow produces.
     */
    private fun streamQuery(
        action: PlanStopAction.Search,
    ): Observable<PlanStopAction> = rxObservable(dispatchers.default) {
        logger.debug { "Query Action: $action" }

        // Loading reaches the reducer before the repository answers, so the current stops stay
        // visible while searching is set.
        send(InternalAction.InternalResult.Loading)
        val result = suggestedStopsUseCase.searchStops(action.query)
        when (result) {
            is Result.Failure -> {
                send(InternalAction.InternalResult.Error(result.exception))
            }
            is Result.Success -> {
                // Each emitted list is mapped as follows: query "ab" with no stops gives Empty,
                // query "" with no stops gives Content(empty, isSuggestion = true), and any
                // non-empty list gives Content. collectLatest forwards each mapped result.
                result.value
                    .map { stops ->
                        if (stops.isEmpty() && action.query.isNotEmpty()) {
                            InternalAction.InternalResult.Empty
                        } else {
                            InternalAction.InternalResult.Content(
                                stops = stops,
                                isSuggestion = action.query.isEmpty()
                            )
                        }
                    }
                    .collectLatest { send(it) }
            }
        }
    }

    /**
     * Internal results extend PlanStopAction so they travel through the same action stream and
     * reducer as user actions.
     */
    sealed class InternalAction : PlanStopAction {
        sealed class InternalResult : InternalAction() {
            object Loading : InternalResult()
            data class Error(val throwable: Throwable) : InternalResult()

            /**
             * @param stops A list of stops to display
             * @param isSuggestion Whether the search query was empty, i.e. these stops are suggestions.
             */
            data class Content(val stops: List<Stop>, val isSuggestion: Boolean) : InternalResult()
            /**
             * streamQuery emits Empty when a non-empty query matches no stops.
             */
            object Empty : InternalResult()
        }
    }
}
