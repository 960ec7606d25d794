package app.paging3

import K2.e_2
import K2.o_2
import io.reactivex.Observable
import io.reactivex.Scheduler
import nu.a_2
import nu.c_2

val logger: a_2 = c_2.b("PagingObservableOnSubscribe")
fun <Key : Any, Value : Any> e_2.c_2<Key, Value>.toPagedObservable(
    config: o_2.e_2,
    initialLoadKey: Key,
    fetchScheduler: Scheduler,
    notifyScheduler: Scheduler,
    boundaryCallback: o_2.a_2<Value>?
): Observable<o_2<Value>> {
    // notifyScheduler is passed before fetchScheduler, the reverse of this function's parameter
    // order.
    val p = OrderService(this, config, notifyScheduler, fetchScheduler)
    p.setInitialLoadKey(initialLoadKey)
    // boundaryCallback may be null and is passed on as given.
    p.setBoundaryCallback(boundaryCallback)
    return p.build()
}
