/*
 * Exposes an observable cache state plus Completable and Single-of-Result views of
 * synchronization.
 */
package app.validation

import io.reactivex.Single
import io.reactivex.Completable
import io.reactivex.Observable
import retry2.Result

interface ValidationStateProvider {
    val state: Observable<CacheState>
    fun observeSyncCompletable(): Completable
    fun observeSyncResults(): Single<Result<Unit>>
}
