package app.paging4

import K2.o_2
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

internal class CachedPageSource<CachedType, T>(
        getData: (Int, Int) -> Single<Result<PaginatedResponse<CachedType>>>,
        cache: PageCache<CachedType>,
        config: o_2.e_2,
        pageTransform: (List<CachedType>) -> List<T>,
        notifyScheduler: Scheduler
) : PagedStore<T> {

    /**
     * One boundary instance both loads pages and emits the states below, so refresh and retry act
     * on the same loads that observePages shows.
     */
    val dataSource = NetworkPageBoundary(getData, cache, 0, config.d)

    // Pages are fetched on the io scheduler and delivered on notifyScheduler
    override val observePages: Observable<o_2<T>> =
            cache.dataSourceFactory()
                    .c(pageTransform)
                    .toPagedObservable(config, 0, Schedulers.io(), notifyScheduler, dataSource)

    override val observeState: Observable<LoadState> = dataSource.states

    /**
     * fromAction defers the work: nothing resets until refresh() is subscribed, and each new
     * subscription resets again.
     */
    private val refreshAction = Completable.fromAction {
        dataSource.reset()
    }

    private val retryAction = Completable.fromAction {
        dataSource.resubmitPendingLoad()
    }

    override fun refresh(): Completable = refreshAction

    override fun retry(): Completable = retryAction
}
