/*
 * Runs a reducer-based state machine whose actions go through four side effects, each of which
 * filters the action stream by type. In legacy mode the start action TapCardViewState combines
 * fetched cap items, all providers and the preferred provider into RenteRaContent, which fills
 * LegacyDorvoRioWrapper. Resuming in legacy mode sends SortField, which re-fetches the result and
 * only reports failures. In wallet mode, Load resolves the default wallet to Initialized or Empty.
 * Initialized then streams fare caps as ProvidersLoaded into DorvoRioWrapper, and the resume
 * action NavigationUtils refreshes the state of the latest source. Failures reach the UI as
 * RenteRaEvent effects and never as state.
 */
package app.rentera

import app.di5.RemoteDataSource
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import app.wallet2.RenteRaSource
import app.state.UiState
import app.wallet2.DorvoRio as WalletDorvoRio
import app.wallet2.WalletService as WalletRepository
import dorvorio.MobileDorvoRioInfo
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import provider2.GarviVio
import provider.ProviderRepository
import retry2.Option
import retry2.Result
import java.io.IOException

/**
 * The legacyDorvoRio flag picks the whole flow: the initial state, the action sent on start and
 * the action sent on resume. The two modes never share a trigger action.
 */
internal class DorvoRioViewModel(
    private val walletService: WalletRepository,
    private val garviVioService: ProviderRepository,
    private val legacyDorvoRioService: RemoteDataSource,
    private val legacyDorvoRio: Boolean
) : StateMachineViewModel<DorvoRio, ContentItem, RenteRaEvent>() {
    /**
     * This is sent once on start: TapCardViewState feeds providersEffect, and Load feeds
     * walletValueEffect.
     */
    private val initialCapState: ContentItem =
        if (legacyDorvoRio) TapCardViewState else JourneyParser.Load
    /**
     * This is sent on resume: SortField feeds the legacy branch of legacyCappingEffect, and
     * NavigationUtils feeds its wallet branch.
     */
    private val defaultCapState =
        if (legacyDorvoRio) SortField else NavigationUtils

    /**
     * These lambdas must be declared above reducer, because Kotlin initializes properties in order
     * and reducer would otherwise receive null effects.
     */
    private val walletValueEffect: (Observable<ContentItem>, () -> DorvoRio) -> Observable<out ContentItem> =
        { action, state -> loadWalletEffect(this, action, state) }
    private val legacyCappingEffect: (Observable<ContentItem>, () -> DorvoRio) -> Observable<out ContentItem> =
        { action, state -> legacyCappingEffectFlow(this, action, state) }
    private val dorvoRioResultEffect: (Observable<ContentItem>, () -> DorvoRio) -> Observable<out ContentItem> =
        { action, state -> dorvoRioResultFlow(action, state) }

    private val providersEffect: (Observable<ContentItem>, () -> DorvoRio) -> Observable<out ContentItem> =
        { action, state -> providersEffectFlow(this, action, state) }
    /**
     * The initial-state lambda reads legacyDorvoRio, so the starting wrapper matches the subtype
     * that the casts in the reducer expect.
     */
    private val reducer = DorvoRioReducer(
        { createInitialState(this) },
        walletValueEffect,
        legacyCappingEffect,
        dorvoRioResultEffect,
        providersEffect
    )


    private class DorvoRioReducer(
        initialState: () -> DorvoRio,
        vararg sideEffects: (Observable<ContentItem>, () -> DorvoRio) -> Observable<out ContentItem>
    ) : ReducerStore<DorvoRio, ContentItem>(initialState, *sideEffects) {
        // Each result action casts the state to the subtype built for its own mode. If a
        // RenteRaContent arrived in non-legacy mode, or ProvidersLoaded in legacy mode, the cast would
        // throw ClassCastException.
        override fun reducer(
            state: DorvoRio,
            action: ContentItem
        ): DorvoRio =
            when (action) {
                is RenteRaContent -> (state as DorvoRio.LegacyDorvoRioWrapper).copy(
                    action.mfcInfoUrl,
                    action.fareCaps
                )
                is JourneyParser.ProvidersLoaded -> (state as DorvoRio.DorvoRioWrapper).copy(
                    action.caps
                )
                // These actions only trigger side effects, so the reducer returns the state
                // unchanged.
                SortField, TapCardViewState, is JourneyParser.Initialized, NavigationUtils, JourneyParser.Empty, JourneyParser.Load -> state

            }
    }

    override fun stateFlow(): ReducerStore<DorvoRio, ContentItem> = reducer

    override fun initialAction(): ContentItem = initialCapState

    override fun resumeAction(): ContentItem = defaultCapState

    companion object {
        /**
         * Legacy mode starts with a null info URL and no caps, and wallet mode starts with an
         * empty cap list.
         */
        private fun createInitialState(viewModel: DorvoRioViewModel): DorvoRio =
            if (viewModel.legacyDorvoRio)
                DorvoRio.LegacyDorvoRioWrapper(null, emptyList())
            else DorvoRio.DorvoRioWrapper(emptyList())


        private fun legacyCappingEffectFlow(
            viewModel: DorvoRioViewModel,
            it: Observable<ContentItem>,
            _state: () -> DorvoRio
        ): Observable<out ContentItem> =
            if (viewModel.legacyDorvoRio)
                /**
                 * Each SortField starts a new fetch, and switchMap drops the result of a fetch
                 * still pending. ignoreElement stops any action from reaching the reducer, so this
                 * branch only emits error events.
                 */
                it.ofType(SortField::class.java).switchMap { _: SortField ->
                    viewModel.legacyDorvoRioService.observeResult().doOnSuccess {
                        // A successful result emits nothing here, and an IOException is reported
                        // as a network error rather than a generic one.
                        if (it is Result.Failure) {
                            viewModel.emitEffect(
                                if (it.exception is IOException) {
                                    RenteRaEvent.Error.Network
                                } else {
                                    RenteRaEvent.Error.Generic
                                }
                            )
                        }
                    }.ignoreElement().toObservable<ContentItem>()
                }
            else Observable.combineLatest(
                it.ofType(NavigationUtils::class.java),
                it.ofType(
                    JourneyParser.Initialized::class.java
                ), BiFunction(::selectInitialized)
            ).switchMap { initializeResults: JourneyParser.Initialized ->
                initializeResults.renteRaSource.getState().doOnSuccess {
                    if (it is Result.Failure) {
                        viewModel.emitEffect(
                            if (it.exception is IOException) {
                                RenteRaEvent.Error.Network
                            } else {
                                RenteRaEvent.Error.Generic
                            }
                        )
                    }
                }.ignoreElement().toObservable<ContentItem>()
            }

        /**
         * The NavigationUtils value only gates the refresh, so the Initialized is passed on alone.
         */
        private fun selectInitialized(
            _y: NavigationUtils,
            initialize: JourneyParser.Initialized
        ): JourneyParser.Initialized = initialize


        /**
         * Each new Initialized switches to that source's fare caps, and distinctUntilChanged skips
         * repeated equal UiStates so the reducer does not copy the same caps again.
         */
        private fun dorvoRioResultFlow(
            it: Observable<ContentItem>,
            _state: () -> DorvoRio
        ): Observable<out ContentItem> =
            it.ofType(JourneyParser.Initialized::class.java)
                .switchMap { initializedResult: JourneyParser.Initialized ->
                    initializedResult.renteRaSource.observeFareCaps()
                        .distinctUntilChanged()
                        .map(::toProvidersLoaded)
                }

        /**
         * A Content value of null still yields an empty list, so ProvidersLoaded never carries
         * null.
         */
        private fun toProvidersLoaded(repoDorvoRio: UiState<WalletDorvoRio?>): JourneyParser.ProvidersLoaded =
            when (repoDorvoRio) {
                is UiState.Content -> JourneyParser.ProvidersLoaded(
                    repoDorvoRio.value?.fareCaps ?: emptyList()
                )
                // While data is loading or uninitialized, the cap list is cleared rather than kept
                // from before.
                UiState.Loading, UiState.Uninitialized -> JourneyParser.ProvidersLoaded(emptyList())
            }


        private fun providersEffectFlow(
            viewModel: DorvoRioViewModel,
            it: Observable<ContentItem>,
            _state: () -> DorvoRio
        ): Observable<out ContentItem> =
            it.ofType(TapCardViewState::class.java).switchMap {
                // combineLatest waits until all three sources have emitted. The ofType filters
                // drop Option.None, so the first two sources only count once they carry data, and
                // the casts restore the generic types that ofType loses.
                Observable.combineLatest(
                    viewModel.legacyDorvoRioService.fetchItems()
                        .ofType(Option.Some::class.java) as Observable<Option.Some<List<MobileDorvoRioInfo>>>,
                    viewModel.garviVioService.observeProviders()
                        .ofType(Option.Some::class.java) as Observable<Option.Some<List<GarviVio>>>,
                    viewModel.garviVioService.observePreferredProvider(),
                    Function3(::combineProviderTriple)
                )
                    .map(::buildDorvoRioState)
            }

        /**
         * This unwraps the two Some values and keeps the preferred provider as an Option, since it
         * may be absent.
         */
        private fun combineProviderTriple(
            renteRa: Option.Some<List<MobileDorvoRioInfo>>,
            allProviders: Option.Some<List<GarviVio>>,
            prefProvider: Option<GarviVio>
        ) = Triple(renteRa.value, allProviders.value, prefProvider)


        /**
         * Each Load restarts the lookup, and switchMapSingle drops a pending getWallet when the
         * default wallet changes.
         */
        private fun loadWalletEffect(
            viewModel: DorvoRioViewModel,
            action: Observable<ContentItem>,
            _state: () -> DorvoRio
        ): Observable<out ContentItem> =
            action.ofType(JourneyParser.Load::class.java)
                .switchMap {
                    viewModel.walletService.observeDefaultWallet()
                        .switchMapSingle {
                            // Both None and a Some holding null map to Empty, the same result as a
                            // failed getWallet.
                            when (it) {
                                is Option.Some -> it.value?.let { walletCard ->
                                    viewModel.walletService.getWallet(walletCard.id)
                                        .map { renteRaOut: Result<RenteRaSource> ->
                                            when (renteRaOut) {
                                                is Result.Success -> JourneyParser.Initialized(
                                                    renteRaOut.value
                                                )
                                                is Result.Failure -> JourneyParser.Empty.apply {
                                                    // Empty is a single object, so apply only logs the
                                                    // failure and returns that same object.
                                                    logger.error {
                                                        "Error while getting dorvoRio service with wallet id: " +
                                                                "${walletCard.id} and Out ${renteRaOut.exception}"
                                                    }
                                                }
                                            }
                                        }
                                } ?: Single.just<JourneyParser>(JourneyParser.Empty)
                                Option.None -> Single.just<JourneyParser>(JourneyParser.Empty)
                            }
                        }
                }.doOnNext {
                    // Empty also reaches the reducer, which leaves the state unchanged, so the
                    // generic error event is the only visible result.
                    if (it is JourneyParser.Empty) {
                        viewModel.emitEffect(RenteRaEvent.Error.Generic)
                    }
                }


        /**
         * This needs a provider in allProviders for every providerId, otherwise first throws.
         * With no caps, or no mfcInfoUrl for the first cap's provider, the URL is null.
         */
        private fun buildDorvoRioState(triple: Triple<List<MobileDorvoRioInfo>, List<GarviVio>, Option<GarviVio>>): RenteRaContent {
            val (allBuckets: List<MobileDorvoRioInfo>, allProviders: List<GarviVio>, preferredProvider: Option<GarviVio>) = triple
            // Without a usable preferred provider, all items are sorted by monthOfTheYear in
            // descending order, for example months 3, 7 and 5 become 7, 5 and 3.
            val fareCaps = (preferredProvider.preferredFirst(allBuckets)
                ?: allBuckets.sortedWith(compareByDescending { b: MobileDorvoRioInfo -> b.monthOfTheYear }))
                .map { renteRa: MobileDorvoRioInfo ->
                    LegacyRenteRa(
                        allProviders.first {
                            it.id == renteRa.providerId
                        },
                        renteRa.buckets,
                        renteRa.monthOfTheYear
                    )
                }
            // With caps from provider A in month 6 followed by provider B in month 4, the URL is
            // taken from A's mfcInfoUrl.
            return RenteRaContent(
                fareCaps.firstOrNull()?.provider?.mfcInfoUrl,
                fareCaps
            )
        }

        // Caps of the preferred provider come first, as long as one of them has buckets.
        private fun Option<GarviVio>.preferredFirst(capData: List<MobileDorvoRioInfo>): List<MobileDorvoRioInfo>? =
            (this as? Option.Some<GarviVio>)?.value?.let { preferredProvider: GarviVio ->

                preferredProvider.takeIf {
                    // Given preferred P and items P month 2 with empty buckets, Q month 4 and P
                    // month 6 with buckets, the result is P6, P2, Q4. If every P item has empty
                    // buckets, the result is null.
                    capData.any { it.providerId == preferredProvider.id && it.buckets.isNotEmpty() }
                }?.let {
                    capData.filter { it.providerId == preferredProvider.id }
                        .sortedWith(compareByDescending { b: MobileDorvoRioInfo -> b.monthOfTheYear })
                        .plus(capData.filter { it.providerId != preferredProvider.id }
                            .sortedWith(compareByDescending { b: MobileDorvoRioInfo -> b.monthOfTheYear }))
                }
            }
    }
}
