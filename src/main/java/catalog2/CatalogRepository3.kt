/*
 * Catalog source contract: a sync call, an observable UI-state stream, and a one-shot load that
 * takes an optional refresh flag.
 */
package catalog2

import io.reactivex.Observable
import io.reactivex.Single
import retry2.Result
import app.state.UiState

interface CatalogRepository3
{
    val sync: Single<Result<Unit>>

    val stream: Observable<UiState<CatalogModel>>

    fun getEvents(refresh: Boolean = false): Single<Result<CatalogModel>>
}
