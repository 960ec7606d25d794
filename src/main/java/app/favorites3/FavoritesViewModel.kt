/*
 * Drives the favorites screen as a reducer with three side effects. Initialize moves to Loading
 * and starts a refresh that emits Refresh when it ends. The product stream emits FavoritesLoaded
 * on each change. Toggles call add or remove and emit nothing. The reducer turns these actions
 * into Loading, Content, NoContent or NoQueryResults, filtering the full list by the current query
 * each time. Service errors go out as ToastyError view effects.
 */
package app.favorites3

import app.factory.PreferencesRepository
import app.favorite2.FavoriteProductUiModel
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import app.mvi.StateMachineViewModel
import product.FavoriteRequest
import app.store.ReducerStore

class FavoritesViewModel(
    private val favoriteProductService: PreferencesRepository,
) : StateMachineViewModel<FavoritesState, FavoriteAction, ViewEffect>() {

    /**
     * Initialize both sets the Loading state and triggers the refresh effect.
     */
    override fun initialAction() = FavoriteAction.Initialize

    /**
     * Ignores the action stream, so its output depends only on the repository's merged products.
     */
    private val loadProductsEffect: Observable<FavoriteAction>.(f: () -> FavoritesState) -> Observable<out FavoriteAction> = { loadProducts() }
    private val initialLoadEffect: Observable<FavoriteAction>.(f: () -> FavoritesState) -> Observable<out FavoriteAction> = { buildInitialLoadEffect() }
    private val toggleFavoriteEffect: Observable<FavoriteAction>.(f: () -> FavoritesState) -> Observable<out FavoriteAction> = { this.buildToggleFavoriteEffect() }

    private val reducer = object : ReducerStore<FavoritesState, FavoriteAction>(
        initialState = ::initialState,
        sideEffects = *arrayOf(initialLoadEffect, loadProductsEffect, toggleFavoriteEffect)
    ) {
        override fun reducer(state: FavoritesState, action: FavoriteAction): FavoritesState {
            return when (action) {
                FavoriteAction.Initialize -> FavoritesState.Loading(state.currentQuery, state.completeProductsList)
                // Refresh only settles Loading. Other states already show data from
                // FavoritesLoaded or a search, so they are left unchanged.
                Refresh -> {
                    when (state) {
                        is FavoritesState.Loading -> {
                            // For example, a refresh that finishes before any FavoritesLoaded sees
                            // an empty list and shows NoContent. A later non-empty FavoritesLoaded
                            // then replaces that state.
                            if (state.completeProductsList.isEmpty()) {
                                FavoritesState.NoContent(state.currentQuery, state.completeProductsList)
                            } else {
                                applyFilter(state.currentQuery, state.completeProductsList)
                            }
                        }

                        is FavoritesState.Content,
                        is FavoritesState.NoContent,
                        is FavoritesState.NoQueryResults,
                            -> state
                    }
                }

                is FavoritesLoaded -> {
                    // Handled in every state, so each repository emission replaces the full list.
                    // An empty emission gives NoContent whatever the query.
                    if (action.favoriteProductUiModels.isEmpty()) {
                        FavoritesState.NoContent(state.currentQuery, action.favoriteProductUiModels)
                    } else {
                        applyFilter(state.currentQuery, action.favoriteProductUiModels)
                    }
                }

                is FavoriteAction.SearchQueryChanged -> {
                    // Filters the stored full list with the new query. With an empty list this
                    // gives NoQueryResults, not NoContent.
                    applyFilter(action.query, state.completeProductsList)
                }

                is FavoriteAction.FavoriteToggled,
                is FavoriteAction.ItemClicked,
                    -> state
            }
        }
    }

    override fun stateFlow() = reducer

    /**
     * switchMapSingle drops a refresh that is still running when another Initialize arrives.
     * Errors are toasted and then completed, so toSingle emits Refresh on success and on failure
     * alike.
     */
    private fun Observable<FavoriteAction>.buildInitialLoadEffect(): Observable<Refresh> {
        return ofType<FavoriteAction.Initialize>()
            .switchMapSingle {
                favoriteProductService
                    .refreshFavorites()
                    .doOnError { error -> effects.accept(ViewEffect.ToastyError(error)) }
                    .onErrorComplete()
                    .toSingle { Refresh }
            }
    }

    /**
     * Every toggle's request runs to completion, even when a newer toggle arrives. Results are
     * discarded and no action is emitted; an error becomes a toast and is then completed. The list
     * changes only through observeMergedProducts.
     */
    private fun Observable<FavoriteAction>.buildToggleFavoriteEffect(): Observable<FavoriteAction> {
        return ofType<FavoriteAction.FavoriteToggled>()
            .flatMapMaybe { action ->
                val request = FavoriteRequest(
                    productIds = listOf(action.favoriteProductUiModel.id)
                )

                // isMarkedFavorite is the state the tap asks for (the heart reports the inverse of its own), so true means add.
                (if (action.isMarkedFavorite) favoriteProductService.addPreferenceProduct(request)
                else favoriteProductService.removePreferenceProduct(request))
                    .doOnError { error -> effects.accept(ViewEffect.ToastyError(error)) }
                    .toMaybe()
                    .onErrorComplete()
            }
            .ignoreElements()
            .toObservable()
    }

    /**
     * Emits a FavoritesLoaded for each emission of observeMergedProducts. It carries only the
     * items with isMarkedFavorite set, mapped to UI models.
     */
    private fun Observable<FavoriteAction>.loadProducts(): Observable<FavoritesLoaded> {
        return favoriteProductService
            .observeMergedProducts()

            // GET MARKED AS FAVORITE AND MAP TO UI MODELS
            .map { allProducts ->
                allProducts
                    .filter { it.isMarkedFavorite }
                    .map { it.toFavoriteProductUiModel() }
                    .toList()
            }
            // CALL REDUCER TO APPLY SEARCH QUERY AND GENERATE CONTENT OR EMPTY STATE
            .map{ FavoritesLoaded(it) }
    }

    private fun applyFilter(
        query: String,
        favoriteProductUiModels: List<FavoriteProductUiModel>
    ) = query.filterFavorites(favoriteProductUiModels)

    /**
     * Starts in Loading with no query and no products, so a Refresh that arrives before any data
     * gives NoContent.
     */
    private fun initialState() = FavoritesState.Loading(currentQuery = "", completeProductsList = emptyList())

    /**
     * Matches titles by case-insensitive substring, and an empty query keeps every item. For
     * example, query "mug" over titles "Blue Mug" and "Plate" gives Content with one item, with
     * both titles in completeProductsList, while query "cup" gives NoQueryResults.
     */
    private fun String.filterFavorites(favoriteProductUiModels: List<FavoriteProductUiModel>): FavoritesState {
        val filteredItems = if (isEmpty()) favoriteProductUiModels
        else favoriteProductUiModels.filter { it.title.contains(this, ignoreCase = true) }

        return if (filteredItems.isEmpty()) {
            FavoritesState.NoQueryResults(currentQuery = this, completeProductsList = favoriteProductUiModels)
        } else {
            FavoritesState.Content(
                favoriteProductUiModels = filteredItems,
                currentQuery = this,
                completeProductsList = favoriteProductUiModels
            )
        }
    }
}
