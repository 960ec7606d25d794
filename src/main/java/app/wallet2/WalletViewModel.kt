/*
 * Drives the wallet's credits and fare capping state as a reducer store. Side-effect functions
 * turn incoming events into result actions, and FeatureReducer folds those into a State. One-off
 * navigation goes out through effects as MfcUiEvent. Every effect except userAccountObserver is
 * triggered by LifecycleAction.Start or FlowStep.Start, and switchMap or switchMapSingle drops
 * work from an earlier trigger when a new one arrives. Credit data is kept only when payment
 * features support credits accounts. Fare capping info follows the preferred provider and
 * otherwise falls back to the most recent month.
 */
package app.wallet2

import app.account4.UserSession
import app.account4.UserSession.SessionState
import app.di5.RemoteDataSource
import app.mvi.StateMachineViewModel
import app.payment.features.PaymentFeatures
import app.state.UiState
import app.store.ReducerStore
import app.wallet2.WalletViewModel.ResultAction
import app.wallet2.State as WalletState
import dorvorio.MobileDorvoRioInfo
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.ofType
import provider2.GarviVio
import offline.PaymentMethodsService
import payment.CreditsAccount
import provider.ProviderRepository
import retry2.Option
import retry2.Result

class WalletViewModel(
    mobileDorvoRioService: RemoteDataSource,
    remotePaymentMethodsService: PaymentMethodsService,
    garviVioService: ProviderRepository,
    userAccountRepository: UserSession,
    walletConfiguration: PaymentFeatures
) : StateMachineViewModel<WalletState, WalletUiEvent, MfcUiEvent>() {


    /**
     * Start is both the initial action and the trigger for most effects below. The reducer also
     * marks any existing fare capping Content or NoInfo as loading on it.
     */
    override fun initialAction(): WalletUiEvent = ResultAction.LifecycleAction.Start

    /**
     * A Single holding the session state at subscription time; take(1).firstOrError errors if the
     * stream completes empty. Each Start subscribes anew, so a later login or logout is only
     * picked up on the next Start.
     */
    private val userAccountState = userAccountRepository.stream
        .take(1)
        .firstOrError()

    /**
     * Each Start fetches cards again. The Result becomes CreditsAccountsSyncComplete, which the
     * reducer turns into an Error only while credits are still loading.
     */
    private val creditsAccountsSyncEffect: (Observable<WalletUiEvent>, () -> WalletState) -> Observable<out WalletUiEvent> = {
            actions: Observable<WalletUiEvent>,
            _: () -> WalletState ->

        actions.ofType<ResultAction.LifecycleAction.Start>().switchMap {
            remotePaymentMethodsService.observeCards()
                .toObservable()
                .map { result -> ResultAction.CreditsAccountsSyncComplete(result) }
        }
    }

    /**
     * Reshapes the remote config stream into a credits-accounts UiState. Content keeps its
     * refreshing flag and carries creditsAccounts, so a null config value gives Content with a
     * null list. Loading and Uninitialized pass through unchanged.
     */
    private val creditAccountsObserverEffect: (Observable<WalletUiEvent>, () -> WalletState) -> Observable<out WalletUiEvent> = {
            actions: Observable<WalletUiEvent>,
            _: () -> WalletState ->

        actions.ofType<ResultAction.LifecycleAction.Start>().switchMap {
            remotePaymentMethodsService.observeRemoteConfig()
                .map { result ->
                    val creditAccountState: UiState<List<CreditsAccount>?> = when(result) {
                        is UiState.Content -> UiState.Content(result.isRefreshing, result.value?.creditsAccounts)
                        UiState.Uninitialized -> UiState.Uninitialized
                        UiState.Loading -> UiState.Loading
                    }
                    ResultAction.CreditAccountsUpdated(creditAccountState)
                }
        }
    }


    /**
     * Emits LifecycleAction.Done once the remote Single succeeds, clearing the loading flag that
     * Start set; the fetched value itself is discarded.
     */
    private val mfcSyncEffect: (Observable<WalletUiEvent>, () -> WalletState) -> Observable<out WalletUiEvent> = {
            actions: Observable<WalletUiEvent>,
            _: () -> WalletState ->

        actions.ofType<ResultAction.LifecycleAction.Start>().switchMapSingle {
            mobileDorvoRioService.observeResult().map {
                ResultAction.LifecycleAction.Done
            }
        }
    }

    /**
     * Same fetch as mfcSyncEffect, but triggered by FlowStep.Start and answered with
     * FlowStep.Done, so that pair has its own loading bracket.
     */
    private val mfcProviderSyncEffect: (Observable<WalletUiEvent>, () -> WalletState) -> Observable<out WalletUiEvent> = {
            actions: Observable<WalletUiEvent>,
            _: () -> WalletState ->

        actions.ofType<WalletUiEvent.FlowStep.Start>().switchMapSingle {
            mobileDorvoRioService.observeResult().map {
                WalletUiEvent.FlowStep.Done
            }
        }
    }

    /**
     * Builds the MfcState for each Start. Logged out gives Empty. Logged in combines distinct
     * preferred-provider values with every Some list of fare capping info, so a change in either
     * stream recomputes the state, and the inner switchMap abandons a pending provider lookup when
     * new data arrives. The final distinctUntilChanged drops repeated identical MfcDataUpdated
     * actions.
     */
    private val mfcStateObserver: (Observable<WalletUiEvent>, () -> WalletState) -> Observable<out WalletUiEvent> = {
            actions: Observable<WalletUiEvent>,
            _: () -> WalletState ->
        actions.ofType<ResultAction.LifecycleAction.Start>()
            .switchMap {
                userAccountState
                    .flatMapObservable { userState ->
                        when (userState) {
                            SessionState.LoggedOut -> Observable.just<MfcState>(MfcState.Empty)

                            is SessionState.LoggedIn -> Observable.combineLatest(
                                garviVioService
                                    .observePreferredProvider()
                                    .distinctUntilChanged(),
                                mobileDorvoRioService.fetchItems()
                                    .ofType<Option.Some<List<MobileDorvoRioInfo>>>(),
                                BiFunction { prefProviderValue: Option<GarviVio>,
                                             renteRaInfoValue: Option.Some<List<MobileDorvoRioInfo>> ->
                                    val preferredProvider = when (prefProviderValue) {
                                        is Option.Some -> prefProviderValue.value
                                        Option.None -> null
                                    }
                                    Pair(preferredProvider, renteRaInfoValue.value)
                                }
                            ).switchMap { pair ->
                                val preferredProvider = pair.first
                                val allRenteRa = pair.second
                                // Only infos with at least one bucket can be shown. If none has
                                // any, the else branch picks NoInfo when the preferred provider
                                // has an mfcInfoUrl, and Empty otherwise.
                                if (allRenteRa.any { it.buckets.isNotEmpty() }) {
                                    // Sorted newest month first, then filtered to infos with
                                    // buckets, so the first entry is the most recent usable one.
                                    // For example, infos for months 3 and 5 that both have buckets
                                    // give month 5 first.
                                    val mfcInfos = allRenteRa
                                        .sortedWith(RecentProviderComparator())
                                        .filter { it.buckets.isNotEmpty() }

                                    // The preferred provider is used only when it has a matching
                                    // info with buckets; otherwise the lookup falls back exactly
                                    // as if no provider were preferred.
                                    val matchingPreferred = if (preferredProvider != null) {
                                        mfcInfos.find { it.providerId == preferredProvider.id }
                                    } else null

                                    if (preferredProvider == null || matchingPreferred == null) {
                                        // Fall back to the most recent fare capping info and its provider
                                        val newPrimary = mfcInfos.first { it.buckets.isNotEmpty() }
                                        // Resolves the fallback provider from the first providers
                                        // emission only; None gives Empty.
                                        return@switchMap garviVioService.observeProviders()
                                            .firstOrError()
                                            .map { providersValue ->
                                                when (providersValue) {
                                                    is Option.Some -> providersValue.value.firstOrNull {
                                                            // A provider list with no entry for this
                                                            // providerId gives MfcState.Empty.
                                                            it.id == newPrimary.providerId
                                                        }?.let { provider -> MfcState.Content(
                                                        provider = provider,
                                                        bucket = newPrimary.buckets.first(),
                                                        monthOfTheYear = newPrimary.monthOfTheYear,
                                                        loading = false
                                                    ) } ?: MfcState.Empty

                                                    Option.None -> MfcState.Empty
                                                }
                                            }
                                            .toObservable()
                                    } else {
                                        // With a preferred match, that info's first bucket and
                                        // month are shown with the preferred provider, and no
                                        // further lookup is needed.
                                        return@switchMap Observable.just<MfcState>(
                                            MfcState.Content(
                                                provider = preferredProvider,
                                                bucket = matchingPreferred.buckets.first(),
                                                monthOfTheYear = matchingPreferred.monthOfTheYear,
                                                loading = false
                                            )
                                        )
                                    }
                                } else {
                                    return@switchMap Observable.just<MfcState>(
                                        if (preferredProvider?.mfcInfoUrl != null) MfcState.NoInfo(false)
                                        else MfcState.Empty
                                    )
                                }
                            }
                        }
                    }
                    .map { result ->
                        ResultAction.MfcDataUpdated(result)
                    }
            }
            .distinctUntilChanged()
    }

    /**
     * On WalletInfoClicked, reads the session once and pushes AddFunds when logged in, or
     * OpenTickets otherwise, straight to effects. ignoreElement keeps only completion, so this
     * stream emits no WalletUiEvent and state is untouched.
     */
    private val userAccountObserver: (Observable<WalletUiEvent>, () -> WalletState) -> Observable<out WalletUiEvent> = { actions, state ->
        actions.ofType<WalletUiEvent.WalletInfoClicked>()
            .switchMap {
                userAccountRepository.stream
                    .take(1)
                    .firstOrError()
                    .map { userState ->
                        effects.accept(
                            if (userState is SessionState.LoggedIn) MfcUiEvent.AddFunds
                            else MfcUiEvent.OpenTickets
                        )
                    }
                    .ignoreElement()
                    .toObservable<WalletUiEvent>()
            }

    }

    /**
     * store is declared after every effect property, so the array below captures lambdas that are
     * already assigned.
     */
    override fun stateFlow() = store
    private val store: ReducerStore<WalletState, WalletUiEvent> = FeatureReducer(
        walletConfiguration, {
            // Initial state: credits loading and fare capping Empty, until the effects report.
            WalletState(CreditAccountsState.CreditAccountsLoading, MfcState.Empty)
        }, arrayOf(
            mfcStateObserver,
            creditAccountsObserverEffect,
            mfcSyncEffect,
            mfcProviderSyncEffect,
            creditsAccountsSyncEffect,
            userAccountObserver
        )
    ).apply {
        // Logs each state handed to stateListener at debug level.
        stateListener = { logger.debug(it) }
    }

    /**
     * Results that the effects feed back into the reducer; they extend WalletUiEvent so they share
     * one action stream with UI events.
     */
    sealed class ResultAction : WalletUiEvent() {
        data class CreditsAccountsSyncComplete(val result: Result<Unit>) : ResultAction()
        data class CreditAccountsUpdated(val repoValue: UiState<List<CreditsAccount>?>) : ResultAction()
        data class MfcDataUpdated(val mfcState: MfcState) : ResultAction()

        sealed class LifecycleAction : WalletUiEvent() {
            data object Start : LifecycleAction()
            data object Done : LifecycleAction()
        }
    }

}

/**
 * Applies paymentFeatures to decide whether credit data is kept. The side-effect array is passed
 * on unchanged to ReducerStore.
 */
private class FeatureReducer(
    private val paymentFeatures: PaymentFeatures,
    state: () -> WalletState,
    sideEffects: Array<out (Observable<WalletUiEvent>, () -> WalletState) -> Observable<out WalletUiEvent>>
) : ReducerStore<WalletState, WalletUiEvent>(state, *sideEffects) {

    /**
     * Fare capping Empty ignores every Start and Done toggle because it has no loading flag.
     * Content and NoInfo show loading from a Start until its matching Done.
     */
    override fun reducer(state: WalletState, action: WalletUiEvent): WalletState {
        return when (action) {
            is ResultAction.CreditAccountsUpdated -> {
                val accountsState: CreditAccountsState = when(val credits = action.repoValue) {
                    is UiState.Content -> if(paymentFeatures.creditsAccountSupported) {
                        val accounts = credits.value
                        // The currency comes from the last account and defaults to USD when the
                        // list is null or empty.
                        val currency =  accounts?.lastOrNull()?.creditsUnit
                            ?: "USD"
                        // Total credits is the sum of availableAmount. For example, amounts 150
                        // and 250 give 400, and a null list gives 0.
                        val availableCredits = accounts?.fold(0L) { acc, item: CreditsAccount -> acc + item.availableAmount } ?: 0L
                        CreditAccountsState.Content(
                            availableCredits,
                            currency,
                            isRefreshing = credits.isRefreshing
                        )
                    } else CreditAccountsState.CreditAccountsEmpty

                    UiState.Loading -> CreditAccountsState.CreditAccountsLoading
                    UiState.Uninitialized -> CreditAccountsState.CreditAccountsLoading
                }
                state.copy(creditAccountsState = accountsState)
            }
            is ResultAction.CreditsAccountsSyncComplete -> {
                if(paymentFeatures.creditsAccountSupported) {
                    when (val result = action.result) {
                        is Result.Failure -> when (state.creditAccountsState) {
                            CreditAccountsState.CreditAccountsLoading -> state.copy(
                                creditAccountsState = CreditAccountsState.Error(result.exception)
                            )
                            is CreditAccountsState.CreditAccountsEmpty -> state
                            is CreditAccountsState.Content -> state
                            is CreditAccountsState.Error -> state
                        }
                        is Result.Success -> {
                            // Success changes nothing here; content arrives through
                            // CreditAccountsUpdated instead.
                            state
                        }
                    }
                } else {
                    // Unsupported credits force Empty whatever the sync result.
                    state.copy(creditAccountsState = CreditAccountsState.CreditAccountsEmpty)
                }
            }

            WalletUiEvent.FlowStep.Start -> when (val mfcState = state.mfcState) {
                is MfcState.Content -> state.copy(mfcState = mfcState.copy(loading = true))
                MfcState.Empty -> state
                is MfcState.NoInfo -> state.copy(mfcState = mfcState.copy(loading = true))
            }

            WalletUiEvent.FlowStep.Done -> when (val mfcState = state.mfcState) {
                is MfcState.Content -> state.copy(mfcState = mfcState.copy(loading = false))
                MfcState.Empty -> state
                is MfcState.NoInfo -> state.copy(mfcState = mfcState.copy(loading = false))
            }

            ResultAction.LifecycleAction.Start -> when (val mfcState = state.mfcState) {
                is MfcState.Content -> state.copy(mfcState = mfcState.copy(loading = true))
                MfcState.Empty -> state
                is MfcState.NoInfo -> state.copy(mfcState = mfcState.copy(loading = true))
            }

            ResultAction.LifecycleAction.Done -> when (val mfcState = state.mfcState) {
                is MfcState.Content -> state.copy(mfcState = mfcState.copy(loading = false))
                MfcState.Empty -> state
                is MfcState.NoInfo -> state.copy(mfcState = mfcState.copy(loading = false))
            }

            is ResultAction.MfcDataUpdated -> state.copy(
                mfcState = action.mfcState
            )

            WalletUiEvent.WalletInfoClicked -> {
                // Handled as an effect by the view model; the state stays unchanged.
                state
            }
        }
    }

}

/**
 * Orders fare capping infos with the most recent month first.
 */
private class RecentProviderComparator<T> : Comparator<T> {
    /**
     * Arguments are swapped on purpose so the sort is descending by monthOfTheYear. For example,
     * months 3 and 5 sort as 5, then 3. Any element that is not a MobileDorvoRioInfo throws
     * ClassCastException.
     */
    override fun compare(a: T, b: T): Int {
        val firstCapInfo = b as MobileDorvoRioInfo
        val secondCapInfo = a as MobileDorvoRioInfo
        return compareValues(firstCapInfo.monthOfTheYear, secondCapInfo.monthOfTheYear)
    }
}
