/*
 * Turns each action into the next stop-search state. Internal results from the search stream
 * replace or adjust the state, while user-intent actions leave it unchanged because the view
 * model's middlewares handle them.
 */
package app.search.stop

import io.reactivex.Observable
import app.search.stop.SearchStopViewModel.InternalAction
import app.store.ReducerStore

internal class SearchStopReducer(
    initialState: () -> StopSearchState,
    reducers: Array<(Observable<PlanStopAction>, () -> StopSearchState) -> Observable<out PlanStopAction>>
) : ReducerStore<StopSearchState, PlanStopAction>(initialState, *reducers) {
    override fun reducer(state: StopSearchState, action: PlanStopAction): StopSearchState {
        // The when is a value with no else branch, so each action type needs a case here.
        return when (action) {
            is InternalAction.InternalResult.Content -> StopSearchState.Content(
                searching = false,
                stops = action.stops,
                isInitialSuggestion = action.isSuggestion
            )
            is InternalAction.InternalResult.Error -> StopSearchState.Error(action.throwable)
            // Loading keeps the current stops on screen, so Content with three stops stays as it
            // is with searching set to true; any other state becomes an empty Content that is
            // searching.
            InternalAction.InternalResult.Loading -> when (state) {
                is StopSearchState.Content -> state.copy(searching = true)
                else -> StopSearchState.Content(searching = true, stops = emptyList(), isInitialSuggestion = false)
            }
            InternalAction.InternalResult.Empty -> StopSearchState.LoadingState
            is PlanStopAction.Search,
            is PlanStopAction.SelectStop,
            is PlanStopAction.RemoveStopFromSuggestion,
            is PlanStopAction.UpdateFavoriteState -> state
        }
    }
}
