/*
 * Drives the catalog screen as a reducer store, where actions flow through four effect streams and
 * one reducer that produces CatalogState. Picking stops or confirming a new search resolves an
 * origin and destination, asks the RouteProvider for a CatalogRepository and emits ServiceLoaded.
 * That single action both subscribes to the repository's content stream and starts a catalog
 * fetch. Loaded catalogs, refresh results and errors return as InternalAction values, so state
 * changes only in the reducer, while navigation and error notices leave through the effects relay.
 * The state keeps committed stops apart from temporary stops being edited, and a new search copies
 * the temporary pair into the committed one.
 */
package app.catalog.screen

import app.checkout.mapping.BasketItemMapper
import app.checkout2.Cart
import app.mvi.StateMachineViewModel
import app.routes.RouteProvider
import app.state.UiState
import app.store.ReducerStore
import app.transit5.Stop.UniqueStopId
import app.ui4.preferredCurrency
import accordion.Accordion
import accordion.toFoldoutItems
import accordion.withSelectedChild
import catalog2.CatalogModel
import catalog2.CatalogProductWithQuantity
import catalog2.CatalogRepository
import com.velrilia.app.base.ui.widget.ErrorView.ViewState.Error.ErrorType
import description.ValueDescriber
import io.reactivex.Observable
import io.reactivex.Single
import java.io.IOException
import retry2.Result

@Suppress("MagicNumber")
internal class CatalogStore(
    private val cart: Cart,
    private val catalogServiceFactory: RouteProvider,
) : StateMachineViewModel<CatalogState, CatalogAction, CatalogEffect>() {

    /**
     * Turns each catalog entry, together with the origin/destination summary, into a cart item
     * when AddToCart is handled.
     */
    private val resultCache: ValueDescriber<CatalogProductWithQuantity> = BasketItemMapper()
    private val properties: Int? by lazy {
        // The cart properties are read, but no quantity limit is applied.
        cart.properties
        null
    }

    /**
     * Actions raised by the effects below, so the results of async work reach state only through
     * the reducer.
     */
    sealed class InternalAction : CatalogAction() {
        data class CatalogLoaded(val catalogResult: CatalogModel) : InternalAction()
        data class CatalogRefreshComplete(val result: Result<Unit>) : InternalAction()
        data class Error(val errorContent: CatalogContent.ErrorContent) : InternalAction()
        data class ServiceLoaded(val catalogService: CatalogRepository) : InternalAction()
        /**
         * No-op result for an event that cannot proceed; the reducer returns the state unchanged
         * for it.
         */
        data object DissmisableAction : InternalAction()
    }

    /**
     * Each new ServiceLoaded replaces the previous subscription through switchMap, so only the
     * latest route's repository produces CatalogLoaded.
     */
    private val loadCatalogEffect = { actions: Observable<CatalogAction>, _: () -> CatalogState ->
        actions.ofType(InternalAction.ServiceLoaded::class.java)
            .switchMap {
                // Only Content states pass, so loading and error states of the repository are
                // ignored here. distinctUntilChanged drops repeated equal models, so the catalog
                // is not rebuilt for them.
                it.catalogService.observeState()
                    .ofType(UiState.Content::class.java)
                    .map { it.value as CatalogModel }
                    .distinctUntilChanged()
                    .map { InternalAction.CatalogLoaded(it) }
            }
    }

    /**
     * Turns stop picks and confirmed new searches into a route lookup, reading the current state
     * when each event arrives.
     */
    private val searchEffect = { actions: Observable<CatalogAction>, stateAccessor: () -> CatalogState ->
        val viewEvents = Observable.merge(
            actions.ofType(CatalogAction.StopSelected::class.java),
            actions.ofType(CatalogAction.RefreshCatalogWithNewSearch::class.java)
        )
        viewEvents
            .map {
                val state = stateAccessor.invoke()
                // For StopSelected, the newly picked stop comes from the action and the other end
                // from state, so the pair is the same whether or not the reducer has already
                // applied this action. Example: picking origin A while the destination is B yields
                // A to B; with no destination yet it yields null to null.
                val (from, to) = when {
                    it is CatalogAction.StopSelected -> {
                        if (it.isFrom && state.destinationStopIdName != null) {
                            UniqueStopId(it.stopIdName.uniqueStopId) to UniqueStopId(state.destinationStopIdName.uniqueStopId)
                        } else if (!it.isFrom && state.originStopIdName != null) {
                            UniqueStopId(state.originStopIdName.uniqueStopId) to UniqueStopId(it.stopIdName.uniqueStopId)
                        } else {
                            null to null
                        }
                    }
                    // Uses the temporary pair, which this action's reducer branch does not change,
                    // so the result is the same before or after the commit.
                    it is CatalogAction.RefreshCatalogWithNewSearch -> {
                        if (state.temporaryOriginStopIdName != null && state.temporaryDestinationStopIdName != null) {
                            UniqueStopId(state.temporaryOriginStopIdName.uniqueStopId) to UniqueStopId(state.temporaryDestinationStopIdName.uniqueStopId)
                        } else {
                            catalogLogger.warn {
                                "User started a new catalog search but there are values missing: $state"
                            }
                            null to null
                        }
                    }
                    else -> null to null
                }

                // A missing end ends in DissmisableAction. Equal ends, e.g. origin and destination
                // both A, set OriginDestinationEquals instead of asking for a route.
                if (from != null && to != null) {
                    if (from == to) {
                        InternalAction.Error(
                            errorContent = CatalogContent.ErrorContent.OriginDestinationEquals,
                        )
                    } else {
                        // The repository for this pair is carried by ServiceLoaded, which then
                        // drives both the content subscription and a refresh.
                        val catalogService = catalogServiceFactory.route(
                            from.value,
                            to.value
                        )
                        InternalAction.ServiceLoaded(catalogService)
                    }
                } else {
                    InternalAction.DissmisableAction
                }
            }
    }

    /**
     * Starts a catalog fetch on an explicit refresh or when a new service arrives; switchMapSingle
     * drops an unfinished fetch when the next event comes.
     */
    private val refreshEffect = { actions: Observable<CatalogAction>, stateAccessor: () -> CatalogState ->
        val viewEvents = Observable.merge(
            actions.ofType(CatalogAction.RefreshCatalog::class.java),
            actions.ofType(InternalAction.ServiceLoaded::class.java)
        )
        viewEvents
            .switchMapSingle {
                // Taking the service from ServiceLoaded itself avoids depending on whether the
                // reducer has stored it yet; RefreshCatalog falls back to the stored one.
                val catalogService = if (it is InternalAction.ServiceLoaded) {
                    it.catalogService
                } else {
                    stateAccessor().catalogService
                }
                // A service is only stored through ServiceLoaded, so before any route has been
                // resolved the refresh is logged and dropped.
                if (catalogService != null) {
                    catalogService.observeCatalog().map { InternalAction.CatalogRefreshComplete(it) }
                } else {
                    catalogLogger.warn {
                        "Catalog service not present while receiving action $it"
                    }
                    Single.just(InternalAction.DissmisableAction)
                }
            }
    }

    /**
     * Converts all entries of one AddToCart into cart items and adds them in a single call, then
     * emits NavigateToCart. ignoreElements keeps this effect from sending any action back to the
     * reducer.
     */
    private val cartEffect = { actions: Observable<CatalogAction>, _: () -> CatalogState ->
        actions.ofType(CatalogAction.AddToCart::class.java)
            .switchMapSingle { action ->
                val cartItems = action.entries.map {
                    resultCache.describe(it, action.originDestinationSummary)
                }
                cart.add(*cartItems.toTypedArray())
            }
            .doOnNext { effects.accept(CatalogEffect.NavigateToCart) }
            .ignoreElements()
            .toObservable<CatalogAction>()
    }

    /**
     * Every initial field is null or false; the effects listed here are attached to the action
     * stream by ReducerStore.
     */
    private val store: ReducerStore<CatalogState, CatalogAction> = object: ReducerStore<CatalogState, CatalogAction>(
            { CatalogState(null, null, null, null, false, null, null, false) },
            loadCatalogEffect,
            searchEffect,
            refreshEffect,
            cartEffect
    ) {
        override fun reducer(state: CatalogState, action: CatalogAction): CatalogState {
            return when (action) {
                is InternalAction.Error -> state.copy(
                        mainContent = action.errorContent
                )

                is InternalAction.CatalogLoaded -> {
                    // Builds the accordion items from the model and uses its preferred currency as
                    // the default; maxQuantity is taken from properties.
                    val catalogResult = action.catalogResult
                    state.copy(
                            mainContent = CatalogContent.Content(
                                    catalog = catalogResult.content,
                                    accordion = Accordion(catalogResult.toFoldoutItems()),
                                    defaultCurrency = catalogResult.content.preferredCurrency(),
                                    maxQuantity = properties
                            )
                    )
                }

                // Only sets the refreshing flag; the fetch itself starts in refreshEffect.
                CatalogAction.RefreshCatalog -> {
                    state.copy(
                            isRefreshing = true
                    )
                }

                is InternalAction.CatalogRefreshComplete -> {
                    // A failure caused by IOException maps to NO_NETWORK with NetworkError. Any
                    // other failure maps to GENERIC with GenericError, and a non-failure result
                    // maps to null.
                    val error = when (val result = action.result) {
                        is Result.Failure -> {
                            if (result.exception is IOException) {
                                ErrorType.NO_NETWORK to CatalogEffect.ErrorCause.NetworkError
                            } else {
                                ErrorType.GENERIC to CatalogEffect.ErrorCause.GenericError
                            }
                        }
                        else -> null
                    }
                    if (error != null) {
                        val (errorType, cause) = error
                        // With no catalog shown yet, the error replaces the main content. With a
                        // catalog already shown, the catalog stays visible and the cause goes out
                        // as a one-shot effect.
                        if (state.mainContent !is CatalogContent.Content) {
                            // Standard error
                            state.copy(
                                    mainContent = CatalogContent.ErrorContent.StandardError(errorType),
                                    isRefreshing = false
                            )
                        } else {
                            effects.accept(cause)
                            state.copy(
                                    isRefreshing = false
                            )
                        }
                    } else {
                        state.copy(
                                isRefreshing = false
                        )
                    }
                }

                is CatalogAction.AddToCart -> state

                InternalAction.DissmisableAction -> state

                is InternalAction.ServiceLoaded -> {
                    // Stored so that a later RefreshCatalog can reuse the current route's
                    // repository.
                    state.copy(
                            catalogService = action.catalogService
                    )
                }

                is CatalogAction.SelectFoldoutNode -> {
                    // Requires a catalog to be shown; the cast throws ClassCastException for any
                    // other main content.
                    val mainContent = state.mainContent as CatalogContent.Content
                    val accordion = mainContent.accordion
                    state.copy(
                            mainContent = mainContent.copy(
                                    accordion = accordion.withSelectedChild(action.node, action.foldout)
                            )
                    )
                }

                is CatalogAction.StopSelected -> {
                    // Sets the committed and temporary values together, so a later edit starts
                    // from the current search.
                    when {
                        action.isFrom -> {
                            state.copy(
                                    originStopIdName = action.stopIdName,
                                    temporaryOriginStopIdName = action.stopIdName
                            )
                        }
                        else -> {
                            state.copy(
                                    destinationStopIdName = action.stopIdName,
                                    temporaryDestinationStopIdName = action.stopIdName
                            )
                        }
                    }
                }

                is CatalogAction.ModifyStopsClicked -> {
                    // Starting an edit resets the temporaries to the committed stops, leaving no
                    // change to search for.
                    state.copy(
                            temporaryOriginStopIdName = state.originStopIdName,
                            temporaryDestinationStopIdName = state.destinationStopIdName,
                            isSearchForTemporaryValuesEnabled = false
                    )
                }

                is CatalogAction.ModifyStopSelection -> {
                     val stateTemporary = when {
                        action.isFrom -> {
                            state.copy(
                                    temporaryOriginStopIdName = action.stopIdName
                            )
                        }
                        else -> {
                            state.copy(
                                    temporaryDestinationStopIdName = action.stopIdName
                            )
                        }
                    }
                    // Search is enabled only when either temporary stop differs from its committed
                    // one. Example: with A to B committed, changing the origin to C enables it,
                    // and changing it back to A disables it again.
                    stateTemporary.copy(
                            isSearchForTemporaryValuesEnabled = (stateTemporary.originStopIdName != stateTemporary.temporaryOriginStopIdName)
                                                                || (stateTemporary.destinationStopIdName != stateTemporary.temporaryDestinationStopIdName)
                    )
                }
                is CatalogAction.RefreshCatalogWithNewSearch -> {
                    // Commits the temporary pair, which searchEffect also reads to build the
                    // route.
                    state.copy(
                            originStopIdName = state.temporaryOriginStopIdName,
                            destinationStopIdName = state.temporaryDestinationStopIdName,
                            isSearchForTemporaryValuesEnabled = false
                    )
                }
            }
        }
    }

    init {
        // Logs every state the store emits at debug level.
        store.setStateListener(catalogLogger::debug)
    }

    override fun stateFlow(): ReducerStore<CatalogState, CatalogAction> = store
}
