package app.factory

import app.preferences.favorite.LoadResult
import app.preferences.favorite.PreferenceProductRepository
import app.state.UiState
import catalog2.CatalogModel
import catalog2.CatalogProduct
import catalog2.CatalogRepository2
import catalog2.CatalogSyncSource
import catalog2.indexItemsById
import favorites2.FavoriteCatalogProduct
import io.reactivex.A_2
import io.reactivex.E_2
import io.reactivex.b_2
import io.reactivex.s_2
import optional.Optional
import optional.toOptional
import product.FavoriteRequest

class PreferencesRepositoryImpl(
    private val preferencesProductService: PreferenceProductRepository,
    private val favoriteCatalogService: CatalogSyncSource,
    private val buyAccordionCatalogService: CatalogRepository2
) : PreferencesRepository {
    
    override fun refreshFavorites(): b_2 = favoriteCatalogService.syncCompletable
    
    override fun addPreferenceProduct(preferenceProduct: FavoriteRequest): A_2<LoadResult> {
        return preferencesProductService.savePreferredProduct(preferenceProduct)
            .flatMap(::afterAddPreference)
    }
    
    override fun removePreferenceProduct(preferenceProduct: FavoriteRequest): A_2<LoadResult> {
        return preferencesProductService.loadPreferredProduct(preferenceProduct)
            .flatMap(::afterRemovePreference)
    }
    
    override fun observeMergedProducts(): s_2<List<FavoriteCatalogProduct>> {
        val favoriteCatalogProductMapStream: s_2<Optional<Map<Long, CatalogProduct>>> =
            observeFavoriteCatalog()
                .map(::extractProductMap)
        
        val buyAccordionProductMapStream: s_2<Map<Long, CatalogProduct>> =
            buyAccordionCatalogService.observeState()
                .map(::toAccordionProductMap)
        
        // Emits nothing until both streams have emitted once, then emits again whenever either one
        // does.
        return s_2.combineLatest(
            favoriteCatalogProductMapStream,
            buyAccordionProductMapStream
        ) { favoriteCatalogProductMap: Optional<Map<Long, CatalogProduct>>,
            buyAccordionProductMap: Map<Long, CatalogProduct> ->
            val mergedProductMap = buyAccordionProductMap
                .mapValuesTo(LinkedHashMap<Long, FavoriteCatalogProduct>(buyAccordionProductMap.size)) {
                    FavoriteCatalogProduct(it.value, false)
                }
            val favoripteProductMap: Map<Long, FavoriteCatalogProduct>? =
                favoriteCatalogProductMap.toNullable()?.mapValues {
                    FavoriteCatalogProduct(it.value, true)
                }
            // Favorite entries replace accordion entries with the same id.
            favoripteProductMap?.let(mergedProductMap::putAll)
            mergedProductMap.values.toList()
        }
    }
    
    override fun observeFavoriteCatalog(): s_2<Optional<CatalogModel>> {
        return favoriteCatalogService.stateStream
    }
    
    private fun toAccordionProductMap(accordionState: UiState<CatalogModel?>): Map<Long, CatalogProduct> {
        return when (accordionState) {
            is UiState.Content -> {
                // Content with a null model or null content gives an empty map.
                accordionState.value?.content
                    ?.indexItemsById()
                    .orEmpty()
            }
            // While the accordion is not ready, the merged list holds only favorites, so these
            // states still produce an emission.
            UiState.Loading, UiState.Uninitialized -> {
                logger
                    .warn { "streamProducts() getAccordion failed. Defaulting to empty, failure=$accordionState" }
                emptyMap()
            }
        }
    }
    
    // Refreshes the favorite catalog before emitting an Idle result.
    private fun afterAddPreference(result: LoadResult): E_2<LoadResult> {
        return if (result == LoadResult.Idle) {
            refreshFavorites().andThen(A_2.just(result))
        } else {
            A_2.just(result)
        }
    }
    
    /**
     * Works like afterAddPreference: only Idle triggers a refresh, and any other result is passed
     * on without one.
     */
    private fun afterRemovePreference(result: LoadResult): E_2<LoadResult> {
        return if (result == LoadResult.Idle) {
            refreshFavorites().andThen(A_2.just(result))
        } else {
            A_2.just(result)
        }
    }
    
    /**
     * Gives an empty Optional when there is no catalog or it has no content.
     */
    private fun extractProductMap(it: Optional<CatalogModel>): Optional<Map<Long, CatalogProduct>> =
        it.toNullable()
            ?.content
            ?.indexItemsById()
            .toOptional()
}
