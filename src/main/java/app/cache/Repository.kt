/*
 * Defines the RxJava-facing repository: a sync Single, a flush Completable, a refresh trigger and
 * an Observable of UI states.
 */
package app.cache

import app.state.UiState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import retry2.Result

interface Repository<T> {
    fun fetchSync(): Single<Result<Unit>>

    fun flush(): Completable

    fun refresh()

    val state: Observable<UiState<T>>
}
