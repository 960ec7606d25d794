/*
 * Turns a paging DataSource.Factory into an Observable of PagedLists. Each subscription gets its
 * own OnSubscribe, which builds a list from a fresh data source and emits it. When that source is
 * invalidated, a rebuild is scheduled on the fetch scheduler and the new list is emitted. A
 * rebuild starts from the previous list's last key, so the user stays near the same position. The
 * initial key and boundary callback are read at each build, and disposing the subscription unhooks
 * the invalidation callback from the current source.
 */
package app.paging3

import androidx.paging.DataSource
import androidx.paging.PagedList
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Scheduler
import io.reactivex.functions.Cancellable
import java.util.concurrent.Executor

/**
 * Builds an Observable of PagedLists from a DataSource.Factory (what paging-rxjava2's
 * RxPagedListBuilder does): each subscription builds a PagedList on [fetchScheduler] and a new one
 * whenever its DataSource is invalidated, starting near the last list's position.
 */
internal class OrderService<Key : Any, Value : Any>(
    private val dataSourceFactory: DataSource.Factory<Key, Value>,
    private val config: PagedList.Config,
    private val notifyScheduler: Scheduler,
    private val fetchScheduler: Scheduler,
) {
    /**
     * Read whenever a list is built. It applies when there is no previous list or that list's last
     * key is null.
     */
    private var initialLoadKey: Key? = null
    private var boundaryCallback: PagedList.BoundaryCallback<Value>? = null

    fun setInitialLoadKey(key: Key?) {
        initialLoadKey = key
    }

    fun setBoundaryCallback(callback: PagedList.BoundaryCallback<Value>?) {
        boundaryCallback = callback
    }

    fun build(): Observable<PagedList<Value>> =
        Observable.create(OnSubscribe())
            .subscribeOn(fetchScheduler)
            .observeOn(notifyScheduler)

    private inner class OnSubscribe : ObservableOnSubscribe<PagedList<Value>>,
        DataSource.InvalidatedCallback, Cancellable, Runnable {
        // Page loads and their notifications run through these executors, so they land on the same
        // schedulers as the stream itself.
        private val notifyExecutor = Executor { notifyScheduler.scheduleDirect(it) }
        private val fetchExecutor = Executor { fetchScheduler.scheduleDirect(it) }
        private var emitter: ObservableEmitter<PagedList<Value>>? = null
        private var dataSource: DataSource<Key, Value>? = null
        private var list: PagedList<Value>? = null

        override fun subscribe(emitter: ObservableEmitter<PagedList<Value>>) {
            this.emitter = emitter
            emitter.setCancellable(this)
            emitter.onNext(createPagedList())
        }

        // Ignored once the subscriber has disposed. Otherwise the rebuild runs as this Runnable on
        // the fetch scheduler.
        override fun onInvalidated() {
            if (emitter?.isDisposed == false) fetchScheduler.scheduleDirect(this)
        }

        override fun run() {
            emitter?.onNext(createPagedList())
        }

        override fun cancel() {
            dataSource?.removeInvalidatedCallback(this)
        }

        @Suppress("UNCHECKED_CAST")
        private fun createPagedList(): PagedList<Value> {
            val initialKey = (list?.lastKey as Key?) ?: initialLoadKey
            var pagedList: PagedList<Value>
            // A list built from a source that was invalidated during its initial load comes back
            // detached. The loop retries with a fresh source until one stays attached. It removes
            // the callback from the old source first, so stale invalidations cannot schedule extra
            // rebuilds.
            do {
                dataSource?.removeInvalidatedCallback(this)
                val source = dataSourceFactory.create()
                source.addInvalidatedCallback(this)
                dataSource = source
                pagedList = PagedList.Builder(source, config)
                    .setNotifyExecutor(notifyExecutor)
                    .setFetchExecutor(fetchExecutor)
                    .setBoundaryCallback(boundaryCallback)
                    .setInitialKey(initialKey)
                    .build()
            } while (pagedList.isDetached)
            list = pagedList
            return pagedList
        }
    }
}
