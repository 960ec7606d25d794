/*
 * Implements ValidationStateProvider as a fixed no-op: state emits NotApplicable once, sync
 * results succeed at once with Unit, and the completable completes immediately.
 */
package app.validation

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Observable
import retry2.Result

public class ValidationStore(
    @Suppress("unused") private val validationId: Long,
) : ValidationStateProvider {

    override val state: Observable<CacheState> = Observable.just<CacheState>(CacheState.NotApplicable)

    override fun observeSyncResults(): Single<Result<Unit>> = Single.just(Result.Success(Unit))

    override fun observeSyncCompletable(): Completable = Completable.complete()

}
