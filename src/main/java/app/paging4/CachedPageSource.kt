/*
 * Builds a paged list from the cache's data source factory, maps each page through pageTransform,
 * and drives it with a NetworkPageBoundary built from getData and the cache. That boundary also
 * supplies the load state stream and handles refresh and retry.
 */
package app.paging4

import androidx.paging.PagedList
import app.paging3.LoadState
import app.paging3.PageCache
import app.paging3.PagedStore
import app.paging3.toPagedObservable
import com.velrilia.app.base.utils.entity.PaginatedResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retry2.Result

internal class CachedPageSource<CachedType : Any, T : Any>(
        getData: (Int, Int) -> Single<Result<PaginatedResponse<CachedType>>>,
        cache: PageCache<CachedType>,
        config: androidx.paging.PagedList.Config,
        pageTransform: (List<CachedType>) -> List<T>,
        notifyScheduler: Scheduler
) : PagedStore<T> {

    /**
     * Starts at key 0, the same initial key passed to toPagedObservable below, and fetches
     * config.pageSize items per request.
     */
    val dataSource = NetworkPageBoundary<CachedType, T>(getData, cache, 0, config.pageSize)

    // Pages are fetched on the io scheduler and delivered on notifyScheduler
    private val pages: Observable<PagedList<T>> =
            cache.dataSourceFactory()
                    .mapByPage(pageTransform)
                    .toPagedObservable(config, 0, Schedulers.io(), notifyScheduler, dataSource)

    override fun observePages(): Observable<PagedList<T>> = pages

    override fun observeState(): Observable<LoadState> = dataSource.stateObservable

    /**
     * fromAction defers reset until subscription and runs it again on each subscription, so one
     * stored instance can be returned by every refresh call.
     */
    private val refreshAction = Completable.fromAction {
        dataSource.reset()
    }

    private val retryAction = Completable.fromAction {
        dataSource.retry()
    }

    override fun refresh(): Completable = refreshAction

    override fun retry(): Completable = retryAction
}
