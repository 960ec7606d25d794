/*
 * Drives the system-map state machine. Load is the initial action, a side effect turns each Load
 * into a stream of region actions, and SystemMapReducer folds those actions into Idle or Loaded
 * states. Each Load switches to the repository's selected-provider stream and emits Cleared first.
 * It then emits one RegionsLoaded per Found state, listing the preferred provider's maps followed
 * by those of the other providers. The first map starts selected, and ProviderSelected moves that
 * flag by id.
 */
package app.di.session

import app.mvi.StateMachineViewModel
import app.provider.ProviderItemModel
import app.store.ReducerStore
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import provider.ProviderRepository
import provider.ProviderState
import provider.selectedProviderStream

/**
 * Loads the system maps of the preferred provider and the other region providers
 * and keeps track of the selected one.
 */
class SystemMapViewModel(
    garviVioService: ProviderRepository
) : StateMachineViewModel<CheckoutEffect.State, CheckoutEffect.Action, Any>() {
    private val providerService = garviVioService
    private val regionProcessor: (Observable<CheckoutEffect.Action>, () -> CheckoutEffect.State) -> Observable<out CheckoutEffect.Action> =
        ::switchRegionProviders

    override fun initialAction(): CheckoutEffect.Action = CheckoutEffect.Action.RegionAction.Load

    /**
     * Property initializers run in order, so regionProcessor must stay declared above store or it
     * would be null when passed here.
     */
    private val store: ReducerStore<CheckoutEffect.State, CheckoutEffect.Action> = SystemMapReducer(::idleState, arrayOf(regionProcessor))

    override fun stateFlow() = store

    class SystemMapReducer(
        initialState: () -> CheckoutEffect.State,
        sideEffects: Array<(Observable<CheckoutEffect.Action>, () -> CheckoutEffect.State) -> Observable<out CheckoutEffect.Action>>
    ) : ReducerStore<CheckoutEffect.State, CheckoutEffect.Action>(initialState, *sideEffects) {
        override fun reducer(state: CheckoutEffect.State, action: CheckoutEffect.Action): CheckoutEffect.State {
            return when (action) {
                // Cleared is emitted at the start of every Load, so the state falls back to Idle
                // before new maps arrive.
                CheckoutEffect.Action.RegionAction.Cleared -> CheckoutEffect.State.Idle
                // Load leaves the state unchanged; switchRegionProviders does the loading.
                CheckoutEffect.Action.RegionAction.Load -> state
                is CheckoutEffect.Action.RegionAction.RegionsLoaded -> {
                    // The selection resets to the first map. For example, maps [A, B, C] give A
                    // selected and B and C unselected.
                    val checkoutActions = action.regions.mapIndexed { index, systemMap ->
                        ProviderItemModel(systemMap, index == 0)
                    }

                    if (state is CheckoutEffect.State.Loaded) state.copy(items = checkoutActions) else CheckoutEffect.State.Loaded(checkoutActions)
                }
                is CheckoutEffect.Action.ProviderSelected -> {
                    // ProviderSelected is reduced only against a Loaded state; the cast fails for
                    // Idle.
                    val currentState = state as CheckoutEffect.State.Loaded

                    val alreadySelected = currentState.items.firstOrNull { it.selected }
                    // Re-selecting the current map returns the same state instance.
                    if (alreadySelected != null && alreadySelected.systemMap.id == action.systemMap.id) {
                        currentState
                    } else {
                        // For example, [A*, B, C] with C selected becomes [A, B, C*]. An id
                        // matching no item leaves every item unselected.
                        currentState.copy(items = currentState.items.map { it.copy(selected = it.systemMap.id == action.systemMap.id) })
                    }
                }
            }
        }
    }

    private fun switchRegionProviders(
        actions: Observable<CheckoutEffect.Action>,
        getState: () -> CheckoutEffect.State
    ): Observable<out CheckoutEffect.Action> =
        actions
            .ofType<CheckoutEffect.Action.RegionAction.Load>()
            .switchMap { loadRegionProviders(it) }

    private fun loadRegionProviders(action: CheckoutEffect.Action.RegionAction.Load) = providerService.selectedProviderStream()
        .ofType(ProviderState.Found::class.java)
        .map { found -> combineRegionProviders(found) }
        .startWith(CheckoutEffect.Action.RegionAction.Cleared)

    private fun combineRegionProviders(found: ProviderState.Found): CheckoutEffect.Action.RegionAction {

        val results = buildList {
            // A null norreTor or systemMaps adds nothing.
            found.preferredProvider.norreTor?.systemMaps?.forEach { systemMap ->
                add(systemMap)
            }

            // Providers sharing the preferred provider's id are skipped, so its maps are not added
            // a second time.
            found.providers.filter {
                it.id != found.preferredProvider.id
            }.forEach { provider ->
                provider.norreTor?.systemMaps?.forEach { systemMap ->
                    add(systemMap)
                }
            }
        }

        // With no maps at all, this yields RegionsLoaded with an empty list, which reduces to
        // Loaded with no items.
        return CheckoutEffect.Action.RegionAction.RegionsLoaded(regions = results.toList())
    }

    private fun idleState() = CheckoutEffect.State.Idle
}
