/*
 * Builds a repository from one fetch function, called with an HTTP Cache-Control value:
 * "max-age=0" for fresh data and "only-if-cached" for cached data.
 */
package data.cache

import app.cache.Repository
import app.cache.RepositoryFactory
import io.reactivex.Completable
import io.reactivex.Single
import mu.KLogger
import retry2.Result

/**
 * Creates and configures an application-specific repository
 */
fun <T> createRepository(
    logger: KLogger? = null,
    clearCache: (() -> Completable)? = null,
    apiGetData: (cacheControl: String) -> Single<Result<T>>
): Repository<T> {
    // Deferring makes each subscription call apiGetData again instead of reusing one Single.
    val freshData = Single.defer { apiGetData("max-age=0") }
    val freshSource = FreshDataSource(freshData)
    val cachedData = Single.defer { apiGetData("only-if-cached") }
    // Without a clearCache, flushing completes at once.
    val clear = Completable.defer { clearCache?.invoke() ?: Completable.complete() }
    val cachedSource = CachedResultSource<T>(cachedData, clear)
    return RepositoryFactory(logger).createSimpleRepository(freshSource, cachedSource)
}
