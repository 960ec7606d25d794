/*
 * Loads transit security entries for every known provider and drives a Loading, Error or Content
 * view state. A ReducerStore runs three epics. The load epic reacts to provider changes and emits
 * ContentUpdated. The refresh epic reacts to RefreshStarted, the initial action, and emits Retry
 * when the providers or the preferred provider are missing. The select epic turns each Retry into
 * a config fetch that ends in RefreshComplete. The reducer decides how each of these actions
 * changes the state.
 */
package app.hooks

import app.hooks.OrdersContract.Action
import app.hooks.OrdersContract.ViewState
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.ofType
import provider.ProviderRepository
import provider.ProviderState
import provider.selectedProviderStream
import retry2.Option
import retry2.Result

open class TransitSecurityViewModel(
    garviVioService: ProviderRepository,
    extractTransitSecurityInfoUsecase: ExtractTransitSecurityInfoUsecase
) : StateMachineViewModel<ViewState, Action, Any>() {

    /**
     * The load epic ignores the action stream entirely; the refresh and select epics react only to
     * RefreshStarted and Retry respectively.
     */
    private val stateStore: ReducerStore<ViewState, Action> = TransitSecurityReducer(
        { getInitialState() },
        arrayOf(
            { actions, state ->
                onLoadSecurityInfoEpic(
                    garviVioService,
                    extractTransitSecurityInfoUsecase,
                    actions,
                    state
                )
            },
            { actions, state -> onRefreshEpic(garviVioService, actions, state) },
            { actions, state -> onSelectEpic(garviVioService, actions, state) }
        )
    )
    override fun stateFlow() = stateStore

    /**
     * RefreshStarted leaves the state at Loading and starts onRefreshEpic's one-off check.
     */
    override fun initialAction(): Action = Action.Update.RefreshStarted

    class TransitSecurityReducer(
        initialState: () -> ViewState,
        epics: Array<(Observable<Action>, () -> ViewState) -> Observable<out Action>>
    ) : ReducerStore<ViewState, Action>(initialState, *epics) {
        override fun reducer(state: ViewState, action: Action): ViewState = when (action) {
            // No state change here; only onRefreshEpic acts on this action.
            Action.Update.RefreshStarted -> state
            Action.Retry -> when (state) {
                is ViewState.Content -> state.copy(isRefreshing = true)
                // An error screen goes back to Loading while the config is fetched again.
                ViewState.Error -> ViewState.Loading
                ViewState.Loading -> state
            }
            is Action.Update.RefreshComplete -> when (state) {
                is ViewState.Content -> state.copy(isRefreshing = false)
                // A completed refresh never clears Error; only Retry or ContentUpdated moves the
                // state out of it.
                ViewState.Error -> state
                // From Loading, a failed fetch shows Error, while a successful one stays Loading
                // until ContentUpdated arrives.
                ViewState.Loading -> when (action.result) {
                    is Result.Failure -> ViewState.Error
                    is Result.Success -> state
                }
            }
            is Action.Update.ContentUpdated -> when (state) {
                is ViewState.Content -> state.copy(
                    data = action.data
                )
                // New content always starts with isRefreshing false, even when it arrives during a
                // Retry.
                ViewState.Loading, ViewState.Error -> ViewState.Content(
                    false,
                    action.data
                )
            }
        }.also {
            // The listener is assigned again after every reduction, each time with the same debug
            // logger.
            stateListener = logger::debug
        }
    }

    companion object {
        private fun getInitialState(): ViewState = ViewState.Loading
        private fun onRefreshEpic(
            repo: ProviderRepository,
            actions: Observable<Action>,
            unused: () -> ViewState
        ): Observable<Action> = actions
            .ofType<Action.Update.RefreshStarted>()
            .switchMap {
                // take(1) reads the providers and the preferred provider once per RefreshStarted,
                // so later changes do not trigger more checks.
                Observables.combineLatest(repo.observeProviders(), repo.observePreferredProvider())
                    .take(1)
                    .switchMap {
                        val (providers, preferred) = it
                        // For example, if providers are present but the preferred provider is
                        // None, one Retry is emitted; when both are present, nothing is emitted.
                        if (providers is Option.None || preferred is Option.None) {
                            Observable.just<Action>(Action.Retry)
                        } else {
                            Observable.empty()
                        }
                    }
            }

        /**
         * Each Retry fetches the config once. A newer Retry switches away from any fetch that has
         * not finished.
         */
        private fun onSelectEpic(
            repo: ProviderRepository,
            actions: Observable<Action>,
            unused: () -> ViewState
        ): Observable<Action> = actions
            .ofType<Action.Retry>()
            .switchMapSingle { repo.observeConfig().map { Action.Update.RefreshComplete(it) } }

        private fun onLoadSecurityInfoEpic(
            repo: ProviderRepository,
            extractTransitSecurityInfoUsecase: ExtractTransitSecurityInfoUsecase,
            actions: Observable<Action>,
            unused: () -> ViewState
        ): Observable<Action> = repo
            .selectedProviderStream()
            .map {
                when (it) {
                    is ProviderState.Found -> {
                        // the preferred provider is listed first
                        val providers = it.providers.toMutableList()
                        // For example, [A, B, C] with B preferred becomes [B, A, C]; a preferred
                        // provider that is not in the list is still placed first.
                        providers.remove(it.preferredProvider)
                        providers.add(0, it.preferredProvider)
                        // Entries stay grouped by provider, and each group keeps the DORRONO, web,
                        // phone order.
                        providers
                            .map { provider -> extractTransitSecurityInfoUsecase.buildSecurityItems(provider) }
                            .flatten()
                    }
                    // An empty result still moves Loading or Error to Content, with no entries.
                    ProviderState.Empty -> emptyList()
                }
            }
            .map { Action.Update.ContentUpdated(it) }
    }
}
