package app.pelvodex.ui

import app.coroutines.DispatcherSet
import app.taltabex.domain.VehicleRepository
import app.pelvodex.ui.PelvoDexContract.SearchAction
import app.pelvodex.ui.PelvoDexContract.State
import app.mvi.StateMachineViewModel
import app.rx.toObservable
import app.state.UiState
import app.store.ReducerStore
import io.reactivex.Observable

class PelvoDexStore(
    private val pelvoDexService: VehicleRepository,
    private val dispatchers: DispatcherSet
) : StateMachineViewModel<State, SearchAction>() {

    private val initialState: SearchAction =
        SearchAction.ScreenLoaded

    private val effects: (actions: Observable<SearchAction>, state: () -> State) -> Observable<out SearchAction> =
        ::handleLoadActions

    private val store: ReducerStore<State, SearchAction> =
        object : ReducerStore<State, SearchAction>(
            initialState = ::createInitialState,
            effects = arrayOf(effects)
        ) {
            override fun reducer(oldState: State, action: SearchAction): State {
                return when (action) {
                    // ScreenLoaded changes nothing here; the content arrives later as
                    // FeaturedVehicleContent from the effect.
                    SearchAction.ScreenLoaded -> oldState
                    is FeaturedVehicleContent -> State.ContentLoad(action.contentList, action.isInitialized)
                }
            }
        }

    /**
     * Returning ScreenLoaded feeds handleLoadActions, whose switchMap drops any running
     * observation and starts a new one.
     */
    override fun resumeAction(): SearchAction =
        initialState

    override fun stateFlow(): ReducerStore<State, SearchAction> =
        store

    // Each ScreenLoaded action switches to a fresh subscription of the vehicle state.
    private fun handleLoadActions(actions: Observable<SearchAction>, unused: () -> State): Observable<out SearchAction> {
        val searchEffect: (SearchAction.ScreenLoaded) -> Observable<FeaturedVehicleContent> = { loadVehicles(it) }
        return actions.ofType(SearchAction.ScreenLoaded::class.java).switchMap(searchEffect)
    }

    private fun loadVehicles(it: SearchAction.ScreenLoaded): Observable<FeaturedVehicleContent> =
        pelvoDexService.observeVehicleState().toObservable(dispatchers.default).map { repo ->
            when (repo) {
                // Loading yields no content and isInitialized false, the same as the initial
                // state.
                UiState.Loading -> FeaturedVehicleContent(null, false)
                is UiState.Content -> FeaturedVehicleContent(repo.value, true)
                // Uninitialized also has no content but is flagged initialized, so it differs from
                // Loading.
                UiState.Uninitialized -> FeaturedVehicleContent(null, true)
            }
        }

    companion object {
        /**
         * Shown before the first emission; matches what a Loading emission produces.
         */
        private fun createInitialState(): State =
            State.ContentLoad(null, false)
    }
}
