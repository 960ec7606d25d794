/*
 * Builds a PagedStore backed by CachedPageSource, which is given the page fetcher, cache, config,
 * item transform and notify scheduler.
 */
package app.paging3

import app.paging4.CachedPageSource
import com.velrilia.app.base.utils.entity.PaginatedResponse
import io.reactivex.Scheduler
import io.reactivex.Single
import androidx.paging.PagedList
import retry2.Result

object PagingFactory {
    fun <T : Any, U : Any> create(
        cache: PageCache<U>,
        dataFetcher: (pageIndex: Int, pageSize: Int) -> Single<Result<PaginatedResponse<U>>>,
        pageTransform: (List<U>) -> List<T>,
        config: androidx.paging.PagedList.Config,
        notifyScheduler: Scheduler
    ): PagedStore<T> {
        // The fetcher goes first here, ahead of cache and config, unlike the parameter order of
        // create.
        return CachedPageSource(dataFetcher, cache, config, pageTransform, notifyScheduler)
    }
}
