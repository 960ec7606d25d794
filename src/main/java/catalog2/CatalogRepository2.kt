/*
 * Catalog access contract: a one-shot load, a stream of UiState snapshots, and loads that can
 * force a refresh.
 */
package catalog2

import app.state.UiState
import io.reactivex.Observable
import io.reactivex.Single
import retry2.Result

interface CatalogRepository2 {
    fun observeCatalog(): Single<Result<Unit>>
    fun observeState(): Observable<UiState<CatalogModel>>
    fun loadCatalog(refresh: Boolean): Single<Result<CatalogModel>>
}
