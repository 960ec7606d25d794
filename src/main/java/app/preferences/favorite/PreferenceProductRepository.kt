package app.preferences.favorite

import io.reactivex.Single
import product.FavoriteRequest

/**
 * Repository interface for managing favorite/preference products.
 */
interface PreferenceProductRepository {
    
    /**
     * Load a preferred product.
     * @param preferenceProduct The favorite request to load
     * @return Stream that emits the load result state
     */
    fun loadPreferredProduct(preferenceProduct: FavoriteRequest): Single<LoadResult>
    
    /**
     * Save a preferred product.
     * @param preferenceProduct The favorite request to save
     * @return Stream that emits the save result state
     */
    fun savePreferredProduct(preferenceProduct: FavoriteRequest): Single<LoadResult>
}
