/*
 * Serves cached data to a repository in read-only form: a cache lookup result becomes a persist
 * state, writes are ignored, and flushing runs the given clear step.
 */
package data.cache

import app.cache.DataPersister
import app.cache.DataPersister.PersistState
import app.cache.DataPersister.WriteResult
import io.reactivex.Completable
import io.reactivex.Single
import retry2.Result

class CachedResultSource<T>(
    private val getCachedData: Single<Result<T>>,
    private val clearCache: Completable
) : DataPersister<T> {
    private val cachedResults: Single<PersistState<T>> = getCachedData.map {
        when (it) {
            is Result.Success -> PersistState.PersistSuccess<T>(it.value)
            is Result.Failure -> {
                // A failed lookup is logged and reported as an empty cache, so a failed cache read
                // never reaches the repository as an error.
                instance.error(it.exception) { }
                PersistState.PersistEmpty // We treat failed response as no cache present
            }
        }
    }

    override fun flushChanges(): Completable = clearCache

    // This is ReadOnly repository so persist is no-op
    override fun persist(data: T): Single<WriteResult> = Single.just<WriteResult>(WriteResult.WriteUnchanged)

    override fun observeState(): Single<PersistState<T>> = cachedResults

}
