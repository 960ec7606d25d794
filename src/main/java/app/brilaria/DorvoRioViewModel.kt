/*
 * Drives the fare-capping card with Rx epics that feed one reducer store. The initial action
 * starts a wallet lookup, and its result is an InitializedResults carrying a service or null. Two
 * epics react to that result: one syncs the service's state into a SyncResult, and the other maps
 * its fare-cap stream to FareCapsLoaded. Resume and ReloadAction both end as RenteRaUninitialized,
 * which sets the loading flag and, once a service result exists, starts a fresh sync. The reducer
 * picks between Empty, IdleState and RenteRaContent, so the view gets a loading flag, an idle
 * state after errors, or a highlighted fare cap.
 */
package app.brilaria

import retry2.Option
import retry2.Result
import app.brilaria.DorvoRioContract.DorvoRioAction
import app.brilaria.DorvoRioContract.DorvoRioAction.ReloadAction
import app.brilaria.DorvoRioContract.DorvoRioState
import app.brilaria.RenteRaContent as FareCapsLoaded
import app.mvi.StateMachineViewModel
import com.jakewharton.rxrelay2.Relay
import app.state.UiState
import app.store.ReducerStore
import app.wallet2.WalletService as WalletRepository
import io.reactivex.Observable
import io.reactivex.Single

/**
 * State machine for the fare-capping card. RenteRaIdle loads the default wallet's service.
 * RenteRaUninitialized, which refreshRelay also produces, marks loading and re-syncs. Fare-cap
 * emissions become FareCapsLoaded.
 */
class DorvoRioViewModel(
    private val walletService: WalletRepository,
    private val refreshRelay: Relay<Unit>
) : StateMachineViewModel<DorvoRioState, DorvoRioAction, Unit>() {

    /**
     * Sent first. RenteRaIdle is the only action walletFetchEpic reacts to.
     */
    private val initializeAction: DorvoRioAction = RenteRaIdle
    /**
     * Sent on resume; each one sets loading in the reducer and, through combineEpic, forces
     * another getState sync with the latest service.
     */
    private val refreshAction: DorvoRioAction = RenteRaUninitialized

    private val walletFetchEpic =
        { action: Observable<DorvoRioAction>, _: Function0<DorvoRioState> ->
            action.ofType(RenteRaIdle::class.java)
                .switchMap {
                    // switchMap drops the previous wallet subscription when RenteRaIdle arrives
                    // again. switchMapSingle drops a pending getWallet when the default wallet
                    // changes.
                    walletService.observeDefaultWallet()
                        .switchMapSingle { walletOption ->
                            when (walletOption) {
                                is Option.Some -> {
                                    // A Some holding null is handled like None: both emit
                                    // InitializedResults(null), so the downstream epics fall back
                                    // to their no-service outputs.
                                    walletOption.value?.let { wallet ->
                                        walletService.getWallet(wallet.id)
                                            .map {
                                                // A failed lookup is logged and still mapped to
                                                // InitializedResults(null) rather than an error, so
                                                // the Single succeeds and the wallet stream keeps
                                                // reacting to later default-wallet changes.
                                                when (it) {
                                                    is Result.Success -> InitializedResults(
                                                        it.value
                                                    )
                                                    is Result.Failure -> {
                                                        logger.error {
                                                            "Error while getting dorvoRio service with wallet id: ${wallet.id} and Out " + it.exception
                                                        }
                                                        InitializedResults(null)
                                                    }
                                                }
                                            }
                                    } ?: Single.just(InitializedResults(null))
                                }

                                Option.None -> Single.just(InitializedResults(null))
                            }
                        }
                }
        }

    /**
     * combineLatest emits nothing until both a RenteRaUninitialized and an InitializedResults have
     * arrived. After that, either one reruns the sync with the latest service, and a newer sync
     * cancels the pending one.
     */
    private val combineEpic =
        { action: Observable<DorvoRioAction>, _: Function0<DorvoRioState> ->
            Observable.combineLatest(
                action.ofType(RenteRaUninitialized::class.java),
                action.ofType(InitializedResults::class.java)
            ) { _, initialize ->
                initialize
            }
                .switchMapSingle { initializeResults: InitializedResults ->
                    initializeResults.dorvoRioService?.let { service ->
                        service.getState().map {
                            // Only the kind of Result counts here. A failure gives
                            // SyncResult(true), which the reducer uses to move Empty to IdleState.
                            // With no service, SyncResult(false) only clears the loading flag.
                            when (it) {
                                is Result.Failure -> SyncResult(true)
                                is Result.Success -> SyncResult(false)
                            }
                        }
                    } ?: Single.just(SyncResult(false))
                }
        }

    /**
     * switchMap moves to the new service's fare-cap stream whenever another InitializedResults
     * arrives, and distinctUntilChanged skips repeated equal UiStates. With no service, a single
     * FareCapsLoaded with no caps is emitted.
     */
    private val initializeEpic =
        { action: Observable<DorvoRioAction>, _: Function0<DorvoRioState> ->
            action.ofType(InitializedResults::class.java)
                .switchMap { initializedResult ->
                    initializedResult.dorvoRioService?.let { renteRaService ->
                        renteRaService.observeFareCaps().distinctUntilChanged().map { repoDorvoRio ->
                            when (repoDorvoRio) {
                                is UiState.Content -> {
                                    // Example: a Content value with a highlighted id of 42 and
                                    // caps with ids 7 and 42 gives the cap with id 42 and
                                    // hasAnyFareCaps true. With only id 7 in the list, the
                                    // highlight is null but hasAnyFareCaps stays true.
                                    FareCapsLoaded(
                                        highlightedRenteRa = repoDorvoRio.value?.let {
                                            // The highlight is the fare cap whose id equals
                                            // highlightedRenteRaId as a Long. It is null when that
                                            // id is null or no cap matches. hasAnyFareCaps is
                                            // false for a null value or an empty list.
                                            it.highlightedRenteRaId?.toLong()?.let { highlightedId ->
                                                it.fareCaps.find { renteRa -> renteRa.id == highlightedId }
                                            }
                                        },
                                        hasAnyFareCaps = repoDorvoRio.value?.fareCaps?.isNotEmpty() == true
                                    )
                                }

                                // Loading and every other non-Content UiState become an empty
                                // result, which the reducer treats like a wallet without caps:
                                // RenteRaContent turns into Empty, and IdleState turns into
                                // Empty(false).
                                UiState.Loading -> {
                                    FareCapsLoaded(
                                        highlightedRenteRa = null,
                                        hasAnyFareCaps = false
                                    )
                                }

                                else -> {
                                    FareCapsLoaded(
                                        highlightedRenteRa = null,
                                        hasAnyFareCaps = false
                                    )
                                }
                            }
                        }
                    } ?: Observable.just(
                        FareCapsLoaded(
                            highlightedRenteRa = null,
                            hasAnyFareCaps = false
                        )
                    )
                }
        }

    /**
     * Ignores the action stream, so each relay emission becomes RenteRaUninitialized.
     */
    private val refreshEpic =
        { _: Observable<DorvoRioAction>, _: Function0<DorvoRioState> ->
            refreshRelay.map { _ ->
                RenteRaUninitialized
            }
        }

    /**
     * ReloadAction only pushes to refreshRelay, which refreshEpic turns into RenteRaUninitialized.
     * This epic emits no actions itself.
     */
    private val logEpic =
        { action: Observable<DorvoRioAction>, _: Function0<DorvoRioState> ->
            action.ofType(ReloadAction::class.java)
                .doOnNext {
                    // Reloads go through the relay instead of emitting RenteRaUninitialized here,
                    // so a reload and any other push to the injected relay take the same path
                    // through refreshEpic.
                    refreshRelay.accept(Unit)
                }
                .ignoreElements().toObservable<DorvoRioAction>()
        }

    /**
     * Holds the reducer below; sideEffects receives the view model's five epics as the functions
     * that turn actions into more actions.
     */
    class DorvoRioStore(
        initialState: Function0<DorvoRioState>,
        sideEffects: Array<Function2<Observable<DorvoRioContract.DorvoRioAction>, Function0<DorvoRioState>, Observable<out DorvoRioContract.DorvoRioAction>>>
    ) : ReducerStore<DorvoRioState, DorvoRioContract.DorvoRioAction>(
        initialState = initialState,
        sideEffects = sideEffects
    ) {
        override fun reducer(
            state: DorvoRioState,
            action: DorvoRioContract.DorvoRioAction
        ): DorvoRioState {
            // Only RenteRaUninitialized, FareCapsLoaded and SyncResult change state. The other
            // actions exist for the epics.
            return when (action) {
                ReloadAction -> {
                    // Do nothing
                    state
                }

                is InitializedResults -> {
                    // Do nothing
                    state
                }

                RenteRaIdle -> {
                    // Do nothing
                    state
                }

                // Loading trace: Empty(false) becomes Empty(true); IdleState becomes Empty(true),
                // so the error state is left as soon as a retry starts; RenteRaContent keeps its
                // highlight and sets loading to true.
                RenteRaUninitialized -> {
                    when (state) {
                        is DorvoRioState.Empty -> {
                            state.copy(loading = true)
                        }

                        is DorvoRioState.IdleState -> {
                            DorvoRioState.Empty(true)
                        }

                        is DorvoRioState.RenteRaContent -> {
                            state.copy(loading = true)
                        }
                    }
                }

                is FareCapsLoaded -> {
                    when (state) {
                        is DorvoRioState.Empty -> {
                            // From Empty, arriving caps create RenteRaContent that keeps the
                            // current loading flag, so a sync still in flight stays visible; an
                            // emission with no caps leaves Empty unchanged.
                            if (action.hasAnyFareCaps) {
                                DorvoRioState.RenteRaContent(
                                    highlightedRenteRa = action.highlightedRenteRa,
                                    showSeeAllFareCapsOption = action.hasAnyFareCaps,
                                    loading = state.loading
                                )
                            } else {
                                state
                            }
                        }

                        is DorvoRioState.IdleState -> {
                            // IdleState, reached after a failed sync, is left on any fare-cap
                            // emission: caps give RenteRaContent with loading false, and no caps
                            // give Empty(false).
                            if (action.hasAnyFareCaps) {
                                DorvoRioState.RenteRaContent(
                                    highlightedRenteRa = action.highlightedRenteRa,
                                    showSeeAllFareCapsOption = true,
                                    loading = false
                                )
                            } else {
                                DorvoRioState.Empty(false)
                            }
                        }

                        is DorvoRioState.RenteRaContent -> {
                            // Content keeps its loading flag and its see-all option and only
                            // replaces the highlight, which may become null; losing all caps falls
                            // back to Empty with the same loading flag.
                            if (action.hasAnyFareCaps) {
                                state.copy(
                                    highlightedRenteRa = action.highlightedRenteRa
                                )
                            } else {
                                DorvoRioState.Empty(state.loading)
                            }
                        }
                    }
                }

                is SyncResult -> {
                    // Trace with errors: Empty(true) becomes IdleState, while
                    // RenteRaContent(loading = true) only clears loading, so fare caps already
                    // shown stay on screen despite the failed sync.
                    if (action.withErrors) {
                        when (state) {
                            is DorvoRioState.RenteRaContent -> {
                                state.copy(
                                    loading = false
                                )
                            }

                            is DorvoRioState.Empty -> {
                                DorvoRioState.IdleState
                            }

                            is DorvoRioState.IdleState -> {
                                state
                            }
                        }
                    } else {
                        // A successful sync only clears loading; IdleState stays until fare caps
                        // or a retry moves it.
                        when (state) {
                            is DorvoRioState.RenteRaContent -> {
                                state.copy(
                                    loading = false
                                )
                            }

                            is DorvoRioState.Empty -> {
                                state.copy(
                                    loading = false
                                )
                            }

                            is DorvoRioState.IdleState -> {
                                state
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns RenteRaIdle, the only trigger for walletFetchEpic.
     */
    override fun initialAction(): DorvoRioAction {
        return initializeAction
    }

    /**
     * Returns RenteRaUninitialized, which sets loading and feeds combineEpic.
     */
    override fun resumeAction(): DorvoRioAction {
        return refreshAction
    }

    /**
     * Declared after all five epics because Kotlin initializes properties in textual order; placed
     * above them, arrayOf would receive nulls. The initial Empty(false) is the state that the
     * first RenteRaUninitialized turns into Empty(true).
     */
    private val store: ReducerStore<DorvoRioState, DorvoRioAction> =
        DorvoRioStore(
            initialState = {
                DorvoRioState.Empty(
                    loading = false
                )
            },
            sideEffects = arrayOf(
                walletFetchEpic,
                combineEpic,
                initializeEpic,
                refreshEpic,
                logEpic
            )
        )

    override fun stateFlow(): ReducerStore<DorvoRioState, DorvoRioAction> {
        return store
    }

    /**
     * Runs after store is assigned, because init blocks run in textual order with the properties;
     * the store's stateListener is pointed at logger.debug.
     */
    init {
        store.stateListener = logger::debug
    }

}
