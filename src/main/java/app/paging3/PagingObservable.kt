/*
 * Turns a Paging DataSource.Factory into an Observable of PagedLists by setting the initial load
 * key and an optional boundary callback on an OrderService, then building it.
 */
package app.paging3

import androidx.paging.DataSource
import androidx.paging.PagedList
import io.reactivex.Observable
import io.reactivex.Scheduler
import mu.KLogger
import mu.KotlinLogging

val logger: KLogger = KotlinLogging.logger("PagingObservableOnSubscribe")
fun <Key : Any, Value : Any> androidx.paging.DataSource.Factory<Key, Value>.toPagedObservable(
    config: androidx.paging.PagedList.Config,
    initialLoadKey: Key,
    fetchScheduler: Scheduler,
    notifyScheduler: Scheduler,
    boundaryCallback: androidx.paging.PagedList.BoundaryCallback<Value>?
): Observable<PagedList<Value>> {
    // notifyScheduler is passed before fetchScheduler, the reverse of this function's parameter
    // order.
    val p = OrderService(this, config, notifyScheduler, fetchScheduler)
    p.setInitialLoadKey(initialLoadKey)
    p.setBoundaryCallback(boundaryCallback)
    return p.build()
}
