/*
 * Implements PreferencesRepository on top of three collaborators: a preference-product store for
 * add and remove, a sync source for the favorite catalog, and a catalog repository for the
 * accordion catalog. An add or remove that yields Idle triggers a favorite refresh before the
 * result is emitted. observeMergedProducts indexes both catalogs by product id and combines their
 * latest states into one list. In that list, favorite entries are flagged true and replace
 * accordion entries that share their id.
 */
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
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.Completable
import io.reactivex.Observable
import com.gojuno.koptional.Optional
import optional.toOptional
import product.FavoriteRequest

class PreferencesRepositoryImpl(
    private val preferencesProductService: PreferenceProductRepository,
    private val favoriteCatalogService: CatalogSyncSource,
    private val buyAccordionCatalogService: CatalogRepository2
) : PreferencesRepository {
    
    override fun refreshFavorites(): Completable = favoriteCatalogService.syncCompletable
    
    override fun addPreferenceProduct(preferenceProduct: FavoriteRequest): Single<LoadResult> {
        // Any result other than Idle passes through untouched. With Idle, the Single waits for the
        // refresh, and a failed refresh fails the Single.
        return preferencesProductService.savePreferredProduct(preferenceProduct)
            .flatMap(::afterAddPreference)
    }
    
    override fun removePreferenceProduct(preferenceProduct: FavoriteRequest): Single<LoadResult> {
        return preferencesProductService.loadPreferredProduct(preferenceProduct)
            .flatMap(::afterRemovePreference)
    }
    
    override fun observeMergedProducts(): Observable<List<FavoriteCatalogProduct>> {
        // Emits an empty Optional while there is no favorite catalog or it has no content.
        val favoriteCatalogProductMapStream: Observable<Optional<Map<Long, CatalogProduct>>> =
            observeFavoriteCatalog()
                .map(::extractProductMap)
        
        val buyAccordionProductMapStream: Observable<Map<Long, CatalogProduct>> =
            buyAccordionCatalogService.observeState()
                .map(::toAccordionProductMap)
        
        // combineLatest waits until both streams have emitted once. After that it recomputes the
        // list on every emission from either stream.
        return Observable.combineLatest(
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
            // Example: accordion {1:A, 2:B} and favorites {2:B', 3:C} give [A false, B' true, C
            // true]. A replaced key keeps its position, and new keys are appended.
            mergedProductMap.values.toList()
        }
    }
    
    override fun observeFavoriteCatalog(): Observable<Optional<CatalogModel>> {
        return favoriteCatalogService.stateStream
    }
    
    /**
     * A Content state with a null catalog or null content yields an empty map.
     */
    private fun toAccordionProductMap(accordionState: UiState<CatalogModel?>): Map<Long, CatalogProduct> {
        return when (accordionState) {
            is UiState.Content -> {
                accordionState.value?.content
                    ?.indexItemsById()
                    .orEmpty()
            }
            // While the accordion is loading or uninitialized, the merged list contains only
            // favorites.
            UiState.Loading, UiState.Uninitialized -> {
                logger
                    .warn { "streamProducts() getAccordion failed. Defaulting to empty, failure=$accordionState" }
                emptyMap()
            }
        }
    }
    
    // Refreshes the favorite catalog before emitting an Idle result.
    private fun afterAddPreference(result: LoadResult): SingleSource<LoadResult> {
        return if (result == LoadResult.Idle) {
            refreshFavorites().andThen(Single.just(result))
        } else {
            Single.just(result)
        }
    }
    
    private fun afterRemovePreference(result: LoadResult): SingleSource<LoadResult> {
        return if (result == LoadResult.Idle) {
            refreshFavorites().andThen(Single.just(result))
        } else {
            Single.just(result)
        }
    }
    
    /**
     * Returns an empty Optional when the catalog or its content is null, otherwise the items
     * indexed by id.
     */
    private fun extractProductMap(it: Optional<CatalogModel>): Optional<Map<Long, CatalogProduct>> =
        it.toNullable()
            ?.content
            ?.indexItemsById()
            .toOptional()
}
