/*
 * Keeps the rider alerts list's state in a BehaviorRelay and passes every action through the
 * synchronized send, whether it comes from the view or from a repository callback. bind connects a
 * screen's state and effect handlers and its action stream. The first bind also starts the
 * provider list, the per-provider unread tracking and an Initial sync; later binds skip this while
 * work still holds subscriptions. Selecting a provider replaces one alerts subscription, while
 * fire-and-forget writes collect in work until onCleared disposes them.
 */
package alerts

import alerts.EvmeTraAction.AsyncAction
import app.evmetra.TorreNexRepository
import app.result2.DataResult
import app.result2.LoadResult
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import retry2.Result
import java.util.Date

/**
 * The rider alerts list's store (EvmeTraListController's view model): reduces the view's
 * [EvmeTraAction]s and the repository's answers into [ViewState]. Written from its callers (no file
 * in the tree held it): the providers and the selected provider's alerts come from the local alerts
 * DB, Initial (start, pull to refresh, retry) syncs it with the backend.
 */
class EvmeTraStore(
    private val repository: TorreNexRepository,
    private val initialProviderId: Long?,
    private val initialAlertId: String?
) {
    /**
     * Starts at Initial so the non-null read of states.value in send always finds a value.
     */
    private val states = BehaviorRelay.createDefault<ViewState>(ViewState.Initial)
    /**
     * Effects go on a PublishRelay, so an effect emitted while no screen is bound is lost rather
     * than replayed later.
     */
    private val effects = PublishRelay.create<SearchRouteAction>()
    private val work = CompositeDisposable()
    /**
     * Holds only the selected provider's alerts stream. It is disposed on each SelectProvider, so
     * an older provider's alerts cannot overwrite the new selection.
     */
    private var selectedAlerts: Disposable? = null

    internal fun bind(screen: EvmeTraView): Disposable {
        // The returned disposable covers only this screen's wiring. Disposing it on detach leaves
        // the repository work running for the next bind.
        val binding = CompositeDisposable(
            screen.getDisposer().apply(states),
            screen.effectReaction().apply(effects),
            screen.actionStream().subscribe(::send)
        )
        // Keeps the start-up subscriptions from being made twice when a screen binds again. Once
        // onCleared empties work, a new bind starts them again.
        if (work.size() == 0) {
            work += repository.getProviders().subscribe(
                { send(AsyncAction.LoadProviders(DataResult.Complete(Result.Success(it)))) },
                { send(AsyncAction.LoadProviders(DataResult.Complete(Result.Failure(it)))) }
            )
            // For each new provider list, switchMap drops the previous per-provider streams and
            // merges one unread flag per provider. The empty error handler ignores failures.
            work += repository.getProviders().switchMap { providers ->
                Observable.merge(providers.map { provider ->
                    repository.getAlertsForProvider(provider.id)
                        .map { alerts -> AsyncAction.HasUnreadAlertChanged(provider.id, alerts.any { !it.isRead }) }
                })
            }.subscribe(::send) {}
            send(EvmeTraAction.Initial)
        }
        return binding
    }

    fun onCleared() {
        selectedAlerts?.dispose()
        work.clear()
    }

    /**
     * Synchronized so that callbacks on other threads cannot interleave one call's read of the
     * current state with another call's write.
     */
    @Synchronized
    private fun send(action: EvmeTraAction) {
        val state = states.value!!
        // A fallback Content for results that arrive before any Content exists. It is refreshing
        // only if the current state is Loading. Example: providers that load during the first sync
        // give Content with isRefreshing true and providers Loaded.
        val content = state as? ViewState.Content ?: ViewState.Content(
            isRefreshing = state == ViewState.Loading, initialProviderId = initialProviderId, initialAlertId = initialAlertId,
            selectedProviderId = null, providers = LoadResult.Loading, alertsForSelectedProvider = LoadResult.Empty, hasUnread = emptyMap()
        )
        when (action) {
            EvmeTraAction.Initial -> {
                // A refresh over existing Content keeps the list visible with a refresh indicator;
                // otherwise the whole screen shows Loading.
                states.accept(if (state is ViewState.Content) state.copy(isRefreshing = true) else ViewState.Loading)
                // Each Initial adds a new sync subscription to work, and its outcome comes back
                // through send as a Sync action.
                work += repository.observeAlerts().subscribe({ send(AsyncAction.Sync(DataResult.Complete(it))) }, {
                    send(AsyncAction.Sync(DataResult.Complete(Result.Failure(it))))
                })
            }
            is AsyncAction.Sync -> {
                val failure = (action.async as? DataResult.Complete)?.result as? Result.Failure
                // A failed sync with no content shows Error. With content on screen, it emits the
                // snackbar effect and stops refreshing. A successful sync while the state is
                // Loading or Error changes nothing here.
                when {
                    failure != null && state !is ViewState.Content -> states.accept(ViewState.Error(failure.exception.message))
                    state is ViewState.Content -> {
                        if (failure != null) effects.accept(SearchRouteAction.SearchAction)
                        states.accept(state.copy(isRefreshing = false))
                    }
                }
            }
            is AsyncAction.LoadProviders -> when (val result = (action.async as? DataResult.Complete)?.result) {
                is Result.Success -> states.accept(content.copy(providers = LoadResult.Loaded(result.value)))
                is Result.Failure -> states.accept(ViewState.Error(result.exception.message))
                // A result that is not Complete leaves the state as it is.
                null -> Unit
            }
            is AsyncAction.HasUnreadAlertChanged ->
                if (state is ViewState.Content) states.accept(state.copy(hasUnread = state.hasUnread + (action.providerId to action.hasUnread)))
            is EvmeTraAction.SelectProvider -> {
                val provider = action.provider
                selectedAlerts?.dispose()
                // Selecting null clears the selection and empties the alerts; selecting a provider
                // starts its alerts as Loading.
                states.accept(content.copy(selectedProviderId = provider?.id,
                    alertsForSelectedProvider = if (provider == null) LoadResult.Empty else LoadResult.Loading))
                if (provider != null) {
                    selectedAlerts = repository.getAlertsForProvider(provider.id).subscribe({
                        // The provider's noAlertsText is bundled with its alerts in LoadedEvmeTra.
                        send(AsyncAction.LoadAlerts(DataResult.Complete(Result.Success(LoadedEvmeTra(it, provider.noAlertsText)))))
                    }, { send(AsyncAction.LoadAlerts(DataResult.Complete(Result.Failure(it)))) })
                    // The provider's alerts are marked viewed at the current time on every
                    // selection, and the outcome is discarded.
                    work += repository.markAlertsViewed(provider.id, viewedAt = Date()).subscribe({}, {})
                }
            }
            is AsyncAction.LoadAlerts -> if (state is ViewState.Content) {
                // Alert results are dropped unless Content is showing.
                when (val result = (action.async as? DataResult.Complete)?.result) {
                    is Result.Success -> states.accept(state.copy(alertsForSelectedProvider = LoadResult.Loaded(result.value)))
                    is Result.Failure -> states.accept(state.copy(alertsForSelectedProvider = LoadResult.Error(result.exception)))
                    null -> Unit
                }
            }
            is EvmeTraAction.ReadAlert ->
                if (!action.alert.isRead) work += repository.updateAlert(action.alert).subscribe({}, {})
            is EvmeTraAction.MarkAlertsAsRead ->
                work += repository.findAlertsWhere(action.providerId) { it.isFeatured == action.featured }.subscribe({}, {})
            is EvmeTraAction.ToggleProviderEnabled ->
                action.providerAndEnabledStates.entries.groupBy({ it.value }, { it.key }).forEach { (enable, ids) ->
                    work += repository.setProvidersEnabled(*ids.toLongArray(), enable = enable).subscribe({}, {})
                }
        }
    }
}
