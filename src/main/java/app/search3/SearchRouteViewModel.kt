/*
 * Turns typed search queries into route lists and handles favourite changes and route selection
 * for the search screen. User actions go into a ReducerStore, and three side-effect handlers watch
 * that action stream. Each handler calls a repository on dispatchers.default. The search handler
 * sends InternalAction results back into the reducer to produce new view states. The favourite and
 * selection handlers emit no actions and push one-off SearchEffects through effects instead. The
 * first action is an empty-query Search, so the screen opens with suggested routes.
 */
package app.search3

import app.coroutines.DispatcherSet
import app.mvi.StateMachineViewModel
import app.rider.alerts.AlertRepository
import app.route.RouteRepository
import app.store.ReducerStore
import app.tracking.Tracker
import app.tracking.TrackingParameter
import mu.KotlinLogging
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import retry2.Result
import route2.Route

class SearchRouteViewModel(
    private val suggestedRoutesUseCase: RouteRepository,
    private val routeService: AlertRepository,
    private val analyticsTracker: Tracker,
    private val dispatchers: DispatcherSet
) : StateMachineViewModel<SearchViewState, SearchAction, SearchEffect>() {

    private class SearchRouteReducer(
        initialState: () -> SearchViewState,
        sideEffects: Array<(Observable<SearchAction>, () -> SearchViewState) -> Observable<out SearchAction>>
    ) : ReducerStore<SearchViewState, SearchAction>(
        initialState = initialState,
        sideEffects = *sideEffects
    ) {
        /**
         * Only InternalAction results change the state. User actions return the state unchanged
         * because the side-effect handlers do their work.
         */
        override fun reducer(
            state: SearchViewState,
            action: SearchAction
        ): SearchViewState =
            when (action) {
                is InternalAction.SearchResult.Content ->
                    SearchViewState.Content(searching = false, routes = action.routes, isInitialSuggestion = action.isSuggestion)

                is InternalAction.SearchResult.Error ->
                    SearchViewState.Error(action.throwable)

                // Keeps the routes already shown and only raises the searching flag, so the list
                // stays visible while a new query runs. From any non-Content state it starts an
                // empty, searching Content.
                InternalAction.SearchResult.LoadingResult ->
                    when (state) {
                        is SearchViewState.Content -> state.copy(searching = true)
                        else -> SearchViewState.Content(searching = true, routes = emptyList(), isInitialSuggestion = false)
                    }

                // The search handler sends this when a non-empty query finds no routes, so such a
                // query shows the Loading state.
                InternalAction.SearchResult.IdleResult -> SearchViewState.Loading

                is SearchAction.Search,
                is SearchAction.SelectRoute,
                is SearchAction.UpdateFavoriteState -> state
            }
    }

    /**
     * distinctUntilChanged drops a Search equal to the previous one. switchMap cancels the running
     * repository flow as soon as a newer query arrives, so stale results never reach the reducer.
     */
    private val streamingSearchHandler: (Observable<SearchAction>, () -> SearchViewState) -> Observable<out SearchAction> =
        { actions, _ ->
            actions
                .ofType(SearchAction.Search::class.java)
                .distinctUntilChanged()
                .switchMap { query ->
                    rxObservable(dispatchers.default) {
                        logger.debug { "Query Action: $query" }
                        // Sent before the repository call, so the searching flag is set even when
                        // the search fails right away.
                        send(InternalAction.SearchResult.LoadingResult)

                        // A Failure produces a single Error. A Success is a Flow that may emit
                        // many times, and each list it emits becomes its own result until the next
                        // query cancels it.
                        when (val result: Result<Flow<List<Route>>> = suggestedRoutesUseCase.searchRoutes(query.query)) {
                            is Result.Failure -> send(
                                InternalAction.SearchResult.Error(result.exception)
                            )

                            is Result.Success -> result.value
                                .map { routes ->
                                    // No matches for a non-empty query
                                    if (routes.isEmpty() && query.query.isNotEmpty())
                                        // For example, "abc" with an empty list gives IdleResult.
                                        // "" with an empty list gives Content with isSuggestion
                                        // true and no routes.
                                        InternalAction.SearchResult.IdleResult
                                    else
                                        InternalAction.SearchResult.Content(
                                            routes = routes,
                                            isSuggestion = query.query.isEmpty()
                                        )
                                }
                                .collect {
                                    send(it)
                                }
                        }
                    }
                }
        }

    /**
     * concatMapSingle runs subscribe and unsubscribe calls one at a time in arrival order.
     * ignoreElements makes this handler emit no actions at all.
     */
    private val favoriteHandler: (Observable<SearchAction>, () -> SearchViewState) -> Observable<out SearchAction> =
        { actions, _ ->
            actions
                .ofType(SearchAction.UpdateFavoriteState::class.java)
                .concatMapSingle { action ->
                    rxSingle(dispatchers.default) {
                        // A null favoriteOptions means remove the subscription, and a non-null
                        // value means add it with those options.
                        val result = if (action.favoriteOptions == null) {
                            routeService.unsubscribe(action.uniqueRouteId.uniqueId.value)
                        } else {
                            routeService.subscribe(action.uniqueRouteId.uniqueId.value, action.favoriteOptions)
                        }

                        when (result) {
                            is Result.Failure -> effects.accept(
                                SearchEffect.ErrorChangingFavoriteState(action.uniqueRouteId)
                            )
                            is Result.Success -> Unit
                        }

                        // Only a successful subscribe sends Cancelled and an analytics event. A
                        // successful unsubscribe produces no effect.
                        if (action.favoriteOptions != null && result is Result.Success) {
                            effects.accept(SearchEffect.Cancelled)
                            val eventName = when {
                                // When subscribeForAlerts is true the event is
                                // "SubscribeForRouteAlert", and otherwise it is
                                // "AddFavoriteRoute". Both carry source "search".
                                action.favoriteOptions.subscribeForAlerts -> "SubscribeForRouteAlert"
                                else -> "AddFavoriteRoute"
                            }
                            analyticsTracker.trackEventWithParameters(
                                name = eventName,
                                parameters = listOf(TrackingParameter.createTextParameter("source", "search"))
                            )
                        }

                        // Gives the Single a value to emit, which ignoreElements then discards.
                        Unit
                    }
                }
                .ignoreElements()
                .toObservable()
        }

    /**
     * switchMap drops a pending save if another route is selected before the save completes.
     */
    private val routeSelectedHandler: (Observable<SearchAction>, () -> SearchViewState) -> Observable<out SearchAction> =
        { actions, state ->
            actions
                .ofType(SearchAction.SelectRoute::class.java)
                .switchMap { action ->
                    rxSingle(dispatchers.default) {
                        // Needs the current state to be Content and to hold a route with this id.
                        // Otherwise the cast or first throws inside the Single.
                        val content = state() as SearchViewState.Content
                        val route = content.routes.first { it.uniqueId == action.id }
                        // Persist the selected route before announcing it
                        suggestedRoutesUseCase.saveRoute(route)

                        // The route is returned here and pushed as an effect in doOnSuccess, so
                        // the effect fires only after saveRoute has returned.
                        SearchEffect.RouteSelected(route)
                    }
                        .doOnSuccess {
                            effects.accept(it)
                        }
                        .ignoreElement()
                        .toObservable()
                }
        }

    /**
     * An empty query takes the suggestion path in the search handler.
     */
    override fun initialAction(): SearchAction = SearchAction.Search("")

    /**
     * Starts as a searching, empty Content, which matches what LoadingResult produces from the
     * initial empty query.
     */
    private val store = SearchRouteReducer(
        initialState = { SearchViewState.Content(searching = true, routes = emptyList(), isInitialSuggestion = false) },
        sideEffects = arrayOf(
            streamingSearchHandler,
            favoriteHandler,
            routeSelectedHandler
        )
    )

    override fun stateFlow(): ReducerStore<SearchViewState, SearchAction> = store

    /**
     * Result actions that the search handler sends back into the store for the reducer to turn
     * into view states.
     */
    sealed class InternalAction : SearchAction {
        sealed class SearchResult : InternalAction() {
            data class Content(
                val routes: List<Route>,
                val isSuggestion: Boolean
            ) : SearchResult()

            data class Error(
                val throwable: Throwable
            ) : SearchResult()

            object LoadingResult : SearchResult()
            object IdleResult : SearchResult()
        }
    }

    private companion object {
        val logger = KotlinLogging.logger {}
    }
}
