/*
 * Suggested-products contract: a direct fetch with refresh off by default, a sync Single and a UI
 * state stream.
 */
package catalog2

import io.reactivex.Observable
import io.reactivex.Single
import app.state.UiState
import retry2.Result

interface SuggestedProductsSource {
    fun getSuggestedProducts(refresh: Boolean = false): Single<Result<CatalogModel>>
    val observeCatalog: Single<Result<Unit>>
    val state: Observable<UiState<CatalogModel>>
}
