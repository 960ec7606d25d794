/*
 * Runs the catalog accordion screen as a state machine: actions pass through the reducer to a
 * CartViewState, while three epics turn actions into catalog loads and basket additions. The
 * initial ClearCart resets the state to Loading and starts watching the repository's content,
 * pairing it with the preferred provider. Dismiss, sent on resume, refreshes the catalog, and
 * AddToCart writes to the cart. Loaded catalogs become accordion sections, opened at a deep-linked
 * or preferred-provider node when one is known, and failures with content on screen surface as
 * one-off effects.
 */
package accordion

import app.checkout.mapping.BasketItemMapper
import app.checkout2.Cart
import app.mvi.StateMachineViewModel
import app.state.UiState
import app.store.ReducerStore
import app.ui4.preferredCurrency
import catalog2.CatalogGroup
import catalog2.CatalogModel
import catalog2.CatalogNode
import catalog2.CatalogProductWithQuantity
import catalog2.CatalogRepository2
import catalog2.filterCatalog
import catalog2.findPathById
import description.ValueDescriber
import io.reactivex.Observable
import java.io.IOException
import provider2.GarviVio
import provider.ProviderRepository
import retry2.Option
import retry2.Result

class AccordionViewModel(
    private val accordionService: CatalogRepository2,
    private val cart: Cart,
    private val deeplinkNodeId: Long?,
    private val garviVioService: ProviderRepository
) : StateMachineViewModel<CartViewState, CartAction, LoadError>() {


    /**
     * Turns each basket entry into the value passed to cart.add.
     */
    private val actionRelay: ValueDescriber<CatalogProductWithQuantity> =
        BasketItemMapper()

    private val cartCount: Int? by lazy<Int?> {
        cart.properties
        null
    }

    /**
     * On each ClearCart it resubscribes to the repository state, keeps only content, skips repeats
     * of an equal catalog and tags each catalog with the preferred provider's node id.
     * withLatestFrom emits nothing until the provider stream has produced a value.
     */
    private val preferredProviderEpic = { actions: Observable<CartAction>, _: () -> CartViewState ->
        actions
            .ofType(CartAction.ClearCart::class.java)
            .switchMap { action ->
                accordionService
                    .observeState()
                    .ofType(UiState.Content::class.java)
                    .map { contentState ->
                        contentState.value as CatalogModel
                    }
                    .distinctUntilChanged()
                    .withLatestFrom(garviVioService.observePreferredProvider()) { catalog: CatalogModel, provider: Option<GarviVio> ->
                        CatalogLoaded(
                            catalogResult = catalog,
                            preferredProviderCatalogNodeId = when (provider) {
                                is Option.Some -> provider.value
                                // No preferred provider yields a null node id, so no
                                // provider-based node is opened.
                                Option.None -> null
                            }?.catalogNodeId
                        )
                    }
            }

    }

    /**
     * Each Dismiss starts a one-shot catalog fetch, dropping any fetch still in flight, and
     * reports the outcome as a CatalogResultAction.
     */
    private val loadCatalogEpic = { actions: Observable<CartAction>, _: () -> CartViewState ->
        actions
            .ofType(CartAction.Dismiss::class.java)
            .switchMapSingle { action ->
                accordionService
                    .observeCatalog()
                    .map { result -> CatalogResultAction(result) }
            }
    }

    /**
     * Adds the entries to the cart and then emits the Idle effect; ignoreElements means this epic
     * never feeds actions back into the store.
     */
    private val addToCartEpic = { actions: Observable<CartAction>, _: () -> CartViewState ->
        actions
            .ofType(CartAction.AddToCart::class.java)
            .switchMapSingle { action ->
                addItemsToCart(action)
            }
            .doOnNext { result ->
                effects.accept(LoadError.Idle)
            }
            .ignoreElements()
            .toObservable<CartAction>()
    }

    private val store = object : ReducerStore<CartViewState, CartAction>(
        initialState = { CartViewState.Loading },
        preferredProviderEpic,
        loadCatalogEpic,
        addToCartEpic
    ) {
        // Content only arrives through CatalogLoaded; CatalogResultAction just ends refreshing or
        // reports failures.
        override fun reducer(previous: CartViewState, input: CartAction): CartViewState =
            when (input) {
                is CartAction.SelectFoldoutNode -> when (previous) {
                    is CartViewState.Content2 -> previous.copy(
                        accordion = previous.accordion.withSelectedChild(
                            selectedNode = input.node,
                            foldout = input.foldout
                        )
                    )
                    CartViewState.Loading -> previous
                    is CartViewState.ErrorState -> previous
                }

                is CartAction.SelectNode -> previous

                CartAction.ClearCart -> CartViewState.Loading
                // Keeps the current content visible while refreshing; an error screen goes back to
                // Loading.
                CartAction.Dismiss -> when (previous) {
                    is CartViewState.Content2 -> previous.copy(isRefreshing = true)
                    is CartViewState.ErrorState -> CartViewState.Loading
                    CartViewState.Loading -> previous
                }

                is CatalogResultAction -> when (val result = input.result) {
                    is Result.Success -> {
                        when (previous) {
                            is CartViewState.Content2 -> previous.copy(isRefreshing = false)
                            else -> previous
                        }
                    }

                    is Result.Failure -> when (previous) {
                        is CartViewState.Content2 -> {
                            // When content is on screen, the content stays and an effect reports
                            // Network for an IOException and Generic for any other cause.
                            val cause = result.exception
                            val loadError =
                                if (cause is IOException) LoadError.RequestError.Network(cause.toString())
                                else LoadError.RequestError.Generic(cause.toString())
                            effects.accept(loadError)
                            previous.copy(isRefreshing = false)
                        }

                        // Without content, the failure replaces the screen with an error state
                        // holding the exception text.
                        CartViewState.Loading -> CartViewState.ErrorState(result.exception.toString())
                        is CartViewState.ErrorState ->
                            previous.copy(message = result.exception.toString())
                    }
                }

                is CatalogLoaded -> when (previous) {
                    // A loaded catalog rebuilds the whole state whatever was shown before, which
                    // resets foldout selections.
                    CartViewState.Loading,
                    is CartViewState.Content2,
                    is CartViewState.ErrorState -> {
                        // An explicit deep link wins over the provider node: with deeplinkNodeId
                        // null and provider node 42, the accordion opens at 42.
                        createLoadedState(
                            input.catalogResult.filterCatalog(),
                            deeplinkNodeId = deeplinkNodeId ?: input.preferredProviderCatalogNodeId
                        )
                    }
                }

                is CartAction.AddToCart -> previous
            }.also { state ->
                stateListener = { logger.debug(it) }
            }
    }

    private fun createLoadedState(
        catalog: CatalogModel,
        deeplinkNodeId: Long?
    ): CartViewState.Content2 {
        // Falls back to top-level sections when there is no node id, the node is not found, or its
        // path holds no group.
        val sections = deeplinkNodeId?.let { buildDeeplinkFoldouts(catalog, deeplinkNodeId) } ?: toFoldoutItems(catalog)
        return CartViewState.Content2(
            catalog = catalog.content,
            accordion = Accordion(sections = sections),
            defaultCurrency = catalog.content.preferredCurrency(),
            maxQuantity = cartCount,
        )
    }

    private fun addItemsToCart(addToCart: CartAction.AddToCart) =
        cart.add(*addToCart
            .entries.map { entry -> actionRelay.describe(entry) }
            .toTypedArray()
        )

    /**
     * Sent first, it puts the store in Loading and starts preferredProviderEpic.
     */
    override fun initialAction(): CartAction = CartAction.ClearCart

    override fun resumeAction(): CartAction = CartAction.Dismiss

    override fun stateFlow(): ReducerStore<CartViewState, CartAction> = store
}

/**
 * A null path prints as the text null.
 */
private fun describeDeeplinkPath(
    deeplinkNodeId: Long,
    path: List<CatalogNode>?
) = "Path to deep-linked node $deeplinkNodeId is: ${path?.joinToString {
    "${it.id} (${it.type})"
}}"

private fun buildDeeplinkFoldouts(
    catalog: CatalogModel,
    deeplinkNodeId: Long
): List<Section>? {
    // The path includes the target node itself, and its first node is dropped.
    val path = catalog.content.findPathById(
        targetNodeId = deeplinkNodeId,
        includeNodeInPath = true
    )?.drop(1)
    logger.debug { describeDeeplinkPath(deeplinkNodeId, path) }
    return path?.let { content ->
        val foldouts = mutableListOf<AccordionFoldout>()
        // Each group on the path becomes a foldout whose selected child is the next node. For G1,
        // F2, G3, I4 this gives G1 selecting F2 and G3 selecting I4; the folder adds no foldout,
        // and a group at the end of the path selects nothing.
        for ((index, mightBeGroup) in content.withIndex()) {
            if (mightBeGroup is CatalogGroup) {
                foldouts.add(
                    AccordionFoldout(
                        header = mightBeGroup,
                        children = mightBeGroup.children,
                        selectedChild = content.getOrNull(index + 1)
                    )
                )
            }
        }
        foldouts
    }
        ?.takeIf { it.isNotEmpty() }
        ?.let { foldouts ->
            // a child selected in the last group may open one more foldout
            if (foldouts.last().selectedChild != null) {
                // Mutates the list in place, so its return value is not needed.
                normalizeFoldouts(foldouts)
            }
            listOf(Section.FoldoutSection(foldouts = foldouts))
        }
}
