package app.factory

import app.preferences.favorite.LoadResult
import catalog2.CatalogModel
import favorites2.FavoriteCatalogProduct
import io.reactivex.A_2
import io.reactivex.b_2
import io.reactivex.s_2
import optional.Optional
import product.FavoriteRequest

interface PreferencesRepository {
    
    /**
     * Re-syncs the favorite catalog that observeFavoriteCatalog emits.
     */
    fun refreshFavorites(): b_2
    
    fun addPreferenceProduct(preferenceProduct: FavoriteRequest): A_2<LoadResult>
    
    fun removePreferenceProduct(preferenceProduct: FavoriteRequest): A_2<LoadResult>
    
    /**
     * A favorite replaces an accordion product with the same id.
     */
    fun observeMergedProducts(): s_2<List<FavoriteCatalogProduct>>
    
    fun observeFavoriteCatalog(): s_2<Optional<CatalogModel>>
}
