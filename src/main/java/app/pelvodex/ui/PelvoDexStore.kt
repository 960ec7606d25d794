/*
 * Turns vehicle repository updates into featured-vehicle screen state through a reducer store.
 * Store state starts as ContentLoad with no list and not initialized. Resuming yields
 * ScreenLoadedEvent; the load side effect picks those events out, subscribes to the repository's
 * vehicle state on the default dispatcher, and maps each UiState to a FeatureVehicleContent
 * action. The reducer then replaces the whole state with a ContentLoad holding that action's list
 * and initialized flag.
 */
package app.pelvodex.ui

import app.coroutines.DispatcherSet
import app.taltabex.domain.VehicleRepository
import app.pelvodex.ui.FeaturedVehicleView.FeaturedVehicleViewEvent as SearchAction
import app.pelvodex.ui.FeaturedVehicleView.FeaturedVehicleViewState as State
import app.mvi.StateMachineViewModel
import app.state.UiState
import app.store.ReducerStore
import io.reactivex.Observable
import kotlinx.coroutines.rx2.asObservable

class PelvoDexStore(
    private val pelvoDexService: VehicleRepository,
    private val dispatchers: DispatcherSet
) : StateMachineViewModel<State, SearchAction, Any>() {

    /**
     * Holds the action that resumeAction returns, the one action that starts loading in
     * handleLoadActions.
     */
    private val initialState: SearchAction =
        SearchAction.ScreenLoadedEvent

    private val loadEffects: (actions: Observable<SearchAction>, state: () -> State) -> Observable<out SearchAction> =
        ::handleLoadActions

    private val store: ReducerStore<State, SearchAction> =
        object : ReducerStore<State, SearchAction>(
            initialState = ::createInitialState,
            sideEffects = *arrayOf(loadEffects)
        ) {
            override fun reducer(oldState: State, action: SearchAction): State {
                return when (action) {
                    // ScreenLoaded changes nothing here; the content arrives later as
                    // FeatureVehicleContent from the effect.
                    SearchAction.ScreenLoadedEvent -> oldState
                    is FeatureVehicleContent -> State.ContentLoad(action.contentList, action.isInitialized)
                }
            }
        }

    override fun resumeAction(): SearchAction =
        initialState

    override fun stateFlow(): ReducerStore<State, SearchAction> =
        store

    // Each ScreenLoaded action switches to a fresh subscription of the vehicle state.
    private fun handleLoadActions(actions: Observable<SearchAction>, unused: () -> State): Observable<out SearchAction> {
        val searchEffect: (SearchAction.ScreenLoadedEvent) -> Observable<FeatureVehicleContent> = { loadVehicles(it) }
        // ofType drops every other action type, so FeatureVehicleContent actions never start
        // another repository subscription.
        return actions.ofType(SearchAction.ScreenLoadedEvent::class.java).switchMap(searchEffect)
    }

    private fun loadVehicles(it: SearchAction.ScreenLoadedEvent): Observable<FeatureVehicleContent> =
        pelvoDexService.observeVehicleState().asObservable(dispatchers.default).map { repo ->
            when (repo) {
                // Loading maps to no list with initialized false, the same values as the initial
                // state.
                UiState.Loading -> FeatureVehicleContent(null, false)
                is UiState.Content -> FeatureVehicleContent(repo.value, true)
                // Uninitialized also yields no list, but with initialized true, unlike Loading.
                UiState.Uninitialized -> FeatureVehicleContent(null, true)
            }
        }

    companion object {
        private fun createInitialState(): State =
            State.ContentLoad(null, false)
    }
}
