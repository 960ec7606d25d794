/*
 * Runs a provider-picker screen as a state machine: three epics turn incoming events and
 * repository streams into internal events, and a reducer store folds each event into a loading,
 * no-content or content UI state. The catalog epic combines the provider list with the
 * preferred-provider stream, and falls back to a location-based resolver when the stored
 * preference is null. The dismiss epic watches the config result, and the refresh epic reloads
 * suggested products for whichever entry is marked preferred in the current content state. Toasts,
 * navigation and other side effects leave through one shared consumer that both the epics and the
 * reducer call.
 */
package app.preferred.provider

import app.location2.LocationProvider
import app.location2.locationOrNull
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import catalog2.SuggestedProductsSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.Observables
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import provider2.GarviVio
import provider2.SuggestedOptions
import com.gojuno.koptional.Optional
import provider.ProviderRepository
import provider.ProviderResult
import retry2.Option
import retry2.Result

/**
 * An epic receives the action stream and a getter for the current state, and returns further
 * actions; the getter is called lazily, so each call sees the state at that moment.
 */
typealias Epic<A, S> = (Observable<A>, () -> S) -> Observable<out A>

class PreferredProviderViewModel(
        private val garviVioService: ProviderRepository,
        private val suggestedCatalogService: SuggestedProductsSource,
        private val locationProvider: LocationProvider
        ) : StateMachineViewModel<
        ProviderSelectorUiState,
        ProviderSelectorEvent,
        ProviderSelectorSideEffect>() {

    // As the first event, DismissEvent makes the select epic start watching the config, while the
    // reducer leaves a loading state unchanged for it.
    override fun initialAction(): ProviderSelectorEvent = ProviderSelectorEvent.DismissEvent

    // Shared by epics and reducer so either can emit a one-off effect while still returning an
    // event or a state.
    private val effectConsumer = Consumer<ProviderSelectorSideEffect> { emitEffect(it) }

    // Records where the shown selection came from, because resolver guesses are neither reported
    // as the preferred id nor allowed to be dismissed.
    sealed class ProviderSelection(open val garviVio: GarviVio?) {

        data class SetByUser(override val garviVio: GarviVio) : ProviderSelection(garviVio)
        data class FromResolver(override val garviVio: GarviVio?) : ProviderSelection(garviVio)

        /**
         * Used when the preferred-provider stream has no data at all, so no entry gets marked.
         */
        object Unset : ProviderSelection(null)
    }

    // Ignores both actions and state; combineLatest emits a new ProvidersLoaded whenever either
    // source emits, once both have emitted at least once.
    private val suggestedCatalogEpic: Epic<
            ProviderSelectorEvent,
            ProviderSelectorUiState> = { _, _ ->
        Observables.combineLatest(
                garviVioService.observeProviders().map { syncedData ->
                    when (syncedData) {
                        is Option.Some -> syncedData.value
                        // No synced list gives an empty list, which the reducer turns into
                        // NoContentState.
                        Option.None -> emptyList()
                    }.map { it.toPreferredProvider() }
                },
                garviVioService.observePreferredProvider().switchMap { syncedData ->
                    when (syncedData) {
                        is Option.Some -> if (syncedData.value == null) {
                            // A present but null preference means the user never chose, so a
                            // location-based guess is fetched; switchMap drops that fetch if a
                            // newer preference arrives first.
                            resolverStream()
                        } else {
                            // The non-null assertion relies on the null check just above on the
                            // same value.
                            Observable.just<ProviderSelection>(ProviderSelection.SetByUser(syncedData.value!!))
                        }
                        is Option.None -> Observable.just<ProviderSelection>(ProviderSelection.Unset)
                    }
                }) { uiModels, selection ->
            val garviVio = selection.garviVio
            // The selected provider replaces its list entry and is marked as preferred
            val updatedUiModels = uiModels.map { uiModel ->
                if (garviVio != null && uiModel.providerId == garviVio.id) {
                    // Only an entry whose id matches is replaced, so a selected provider missing
                    // from the list is not added; with list [A, B] and selection B the result is
                    // [A, B marked].
                    garviVio.toPreferredProvider().copy(markedPreferred = true)
                } else {
                    uiModel
                }
            }
            // A resolver guess is still marked in the list, but the screen gets no preferred id
            // and cannot be dismissed until the user picks.
            val fromResolver = selection is ProviderSelection.FromResolver
            // Sorting by a boolean descending puts the marked entry first; the sort is stable, so
            // the other entries keep their order.
            ProviderSelectorEvent.Internal.ProvidersLoaded(
                    uiModels = updatedUiModels.sortedByDescending { it.markedPreferred },
                    preferredProviderId = if (!fromResolver && garviVio != null) garviVio.id else null,
                    dismissable = !fromResolver)
        }
    }

    // Each DismissEvent switches to a fresh config single, discarding any one still pending; a
    // failure raises a toast and reports an unsuccessful refresh.
    private val selectProviderEpic:  Epic<ProviderSelectorEvent, ProviderSelectorUiState> = { actions, _ ->
        actions.ofType(ProviderSelectorEvent.DismissEvent::class.java)
            .switchMapSingle {
                garviVioService.observeConfig()
                        .map {
                            when (it) {
                                is Result.Success -> ProviderSelectorEvent.Internal.RefreshComplete(true)
                                is Result.Failure -> {
                                    effectConsumer.accept(ProviderSelectorSideEffect.ToastyFailure(it.exception))
                                    ProviderSelectorEvent.Internal.RefreshComplete(false)
                                }
                            }
                        }
            }
    }

    // On RefreshEvent, first dismisses any current side effect, then works from the state at that
    // moment.
    private val resolverEpic: Epic<
            ProviderSelectorEvent,
            ProviderSelectorUiState> = { actions, state ->
        actions.ofType(ProviderSelectorEvent.RefreshEvent::class.java)
                .switchMapSingle { action ->
                    effectConsumer.accept(ProviderSelectorSideEffect.SideEffectDismissed)
                    // Only a content state has a list to search: find the marked entry, observe
                    // that provider, refresh suggested products while ignoring their outcome, then
                    // map the provider result; with no marked entry the chain is null and the
                    // elvis yields ErrorResult(null).
                    when (val rState = state()) {
                        is ProviderSelectorUiState.ContentState ->
                            rState.uiModels
                                    .firstOrNull { it.markedPreferred }
                                    ?.run { providerId }
                                    ?.run { garviVioService.observeProvider(this) }
                                    ?.flatMap { garviVio ->
                                        suggestedCatalogService.getSuggestedProducts(refresh = true)
                                                .ignoreElement()
                                                .toSingle { garviVio }
                                                .onErrorReturn { garviVio }
                                    }
                                    ?.map {
                                        // Idle becomes UnknownFailure, which the reducer turns
                                        // into navigation; Failure and Loading become ErrorResult
                                        // with no throwable.
                                        when (it) {
                                            is ProviderResult.Idle -> ProviderSelectorEvent.Internal.ProviderSelectorFailure.UnknownFailure
                                            is ProviderResult.Failure,
                                            ProviderResult.Loading -> ProviderSelectorEvent.Internal.ProviderSelectorFailure.ErrorResult(null)
                                        }
                                    }
                                    ?.onErrorReturn { ProviderSelectorEvent.Internal.ProviderSelectorFailure.ErrorResult(throwable = it) }
                                ?: Single.just(ProviderSelectorEvent.Internal.ProviderSelectorFailure.ErrorResult(null))
                        else -> {
                            // A loading or no-content state has nothing marked to refresh, so this
                            // is logged and reported as a failure.
                            logger.warn { "Unexpected state found for action=$action, state=$rState " }
                            Single.just(ProviderSelectorEvent.Internal.ProviderSelectorFailure.ErrorResult(null))
                        }
                    }
                }
            }

    override fun stateFlow() = store

    // Must stay below the epic properties, since its constructor receives their values when this
    // initializer runs.
    private val store = object : ReducerStore<
            ProviderSelectorUiState,
            ProviderSelectorEvent>(
                { ProviderSelectorUiState.LoadingState },
                selectProviderEpic, suggestedCatalogEpic, resolverEpic) {
                // Pure state transitions apart from the effect and logging calls inside some
                // branches.
                override fun reducer(
                        state: ProviderSelectorUiState,
                        action: ProviderSelectorEvent): ProviderSelectorUiState =
                        when (action) {
                            is ProviderSelectorEvent.Internal.ProvidersLoaded -> when (action.uiModels.isEmpty()) {
                                // An empty list always shows the no-content state, whatever the
                                // preference.
                                true -> ProviderSelectorUiState.NoContentState()
                                false -> ProviderSelectorUiState.ContentState(
                                        uiModels = action.uiModels,
                                        refreshing = false,
                                        preferredProviderId = action.preferredProviderId,
                                        dismissable = action.dismissable)
                            }
                            is ProviderSelectorEvent.LoadingEvent -> state.apply {
                                // State is returned unchanged; the success effect fires only when
                                // the screen is dismissable.
                                if (dismissable) effectConsumer.accept(ProviderSelectorSideEffect.SideEffectSuccess)
                            }
                            is ProviderSelectorEvent.RefreshEvent -> state
                            is ProviderSelectorEvent.Internal.RefreshComplete -> when {
                                // Only a failed refresh changes the state; on success, refreshing
                                // is cleared only by a later ProvidersLoaded.
                                !action.wasSuccessful -> when (state) {
                                    is ProviderSelectorUiState.ContentState -> state.copy(refreshing = false)
                                    is ProviderSelectorUiState.LoadingState -> {
                                        // Promotes a loading state into content built from its own
                                        // fields, with refreshing switched off.
                                        ProviderSelectorUiState.ContentState(
                                                uiModels = state.uiModels,
                                                preferredProviderId = state.preferredProviderId,
                                                refreshing = false,
                                                dismissable = state.dismissable)
                                    }
                                    is ProviderSelectorUiState.NoContentState -> state.apply {
                                        // No list to refresh here, so the state is kept and the
                                        // event logged.
                                        logger.warn { "Unexpected state found for action=$action, state=$state " }
                                    }
                                }
                                else -> state
                            }
                            is ProviderSelectorEvent.ItemClicked -> {
                                // The clicked id becomes the only marked one.
                                val preferredId = action.uiModel.providerId
                                when (state) {
                                    is ProviderSelectorUiState.LoadingState,
                                    is ProviderSelectorUiState.NoContentState -> state.apply {
                                        logger.warn { "Unexpected state found for action=$action, state=$state " }
                                    }
                                    is ProviderSelectorUiState.ContentState -> {
                                        // Marks the clicked entry and unmarks every other, e.g. [A
                                        // marked, B] with B clicked becomes [A, B marked]; order
                                        // is not re-sorted and preferredProviderId is left as
                                        // before.
                                        val updatedUiModels = state.uiModels.map { uiModel ->
                                            when {
                                                preferredId == uiModel.providerId
                                                        && !uiModel.markedPreferred -> uiModel.copy(markedPreferred = true)
                                                preferredId != uiModel.providerId
                                                        && uiModel.markedPreferred -> uiModel.copy(markedPreferred = false)
                                                else -> uiModel
                                            }
                                        }
                                        state.copy(uiModels = updatedUiModels)
                                    }
                                }
                            }
                            // Content shows a refreshing indicator until a refresh result or new
                            // list arrives; the other states stay unchanged.
                            ProviderSelectorEvent.DismissEvent -> when (state) {
                                is ProviderSelectorUiState.ContentState -> state.copy(refreshing = true)
                                is ProviderSelectorUiState.LoadingState,
                                is ProviderSelectorUiState.NoContentState -> state
                            }
                            is ProviderSelectorEvent.Internal.ProviderSelectorFailure -> when(action) {
                                is ProviderSelectorEvent.Internal.ProviderSelectorFailure.ErrorResult -> {
                                    // Reports the failure with its throwable when one was caught,
                                    // and lets a content screen be dismissed so the user is not
                                    // stuck.
                                    effectConsumer.accept(
                                            ProviderSelectorSideEffect.SetPreferredProviderFailed(action.throwable))
                                    state.run {
                                        (state as? ProviderSelectorUiState.ContentState)
                                                ?.run { copy(dismissable = true) }
                                                ?: state
                                    }
                                }
                                // Unknown outcomes trigger navigation rather than an error and
                                // keep the state.
                                ProviderSelectorEvent.Internal.ProviderSelectorFailure.UnknownFailure -> {
                                    effectConsumer.accept(ProviderSelectorSideEffect.SideEffectNavigated)
                                    state
                                }
                            }
                        }
                .apply { stateListener = { logger.debug(it) } }
                }

    // Reads the current location on the IO dispatcher, asks the repository for suggestions near
    // its coordinate (or with no coordinate), and wraps the outcome as a resolver selection.
    fun resolverStream(): Observable<ProviderSelection> =
            rxSingle(Dispatchers.IO) {
                // Wrapped in Optional because an RxJava 2 Single cannot emit null when no location
                // is available.
                Optional.toOptional(
                        locationProvider.currentLocation(
                                LocationProvider.Priority.PRIORITY_BALANCED_POWER_ACCURACY)
                                .locationOrNull())
            }
                    .flatMap { garviVioService.fetchSuggestions(SuggestedOptions(it.toNullable()?.coordinate)) }
                    .map<ProviderSelection> {
                        // A failed lookup is logged and becomes FromResolver(null), so nothing is
                        // marked but the screen still stays non-dismissable.
                        val garviVio = when (it) {
                            is Result.Success -> it.value
                            is Result.Failure -> {
                                logger.error { "PreferredProviderViewModel resolvedProvider error=$it" }
                                null
                            }
                        }
                        ProviderSelection.FromResolver(garviVio)
                    }
                    .toObservable()
}
