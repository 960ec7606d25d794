/*
 * Defines the contract for favorite products: refreshing the favorite catalog, adding and removing
 * a favorite, and observing favorites merged with catalog products. Add and remove report a
 * LoadResult instead of completing silently.
 */
package app.factory

import app.preferences.favorite.LoadResult
import catalog2.CatalogModel
import favorites2.FavoriteCatalogProduct
import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Observable
import com.gojuno.koptional.Optional
import product.FavoriteRequest

interface PreferencesRepository {
    
    fun refreshFavorites(): Completable
    
    fun addPreferenceProduct(preferenceProduct: FavoriteRequest): Single<LoadResult>
    
    fun removePreferenceProduct(preferenceProduct: FavoriteRequest): Single<LoadResult>
    
    /**
     * Emits the full merged list again each time either source changes.
     */
    fun observeMergedProducts(): Observable<List<FavoriteCatalogProduct>>
    
    fun observeFavoriteCatalog(): Observable<Optional<CatalogModel>>
}
