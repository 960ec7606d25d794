/*
 * Rx helpers that wrap a query as an observable that re-emits on every change, delivered on a
 * scheduler (io by default), and map each emission to the query's current rows.
 */
package rx.query

import app.cash.sqldelight.Query
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

fun <T> Observable<Query<T>>.toListSingle(): Observable<List<T>> = map(Query<T>::executeAsList)

fun <T> Query<T>.queryOnScheduler(scheduler: Scheduler = Schedulers.io()): Observable<Query<T>> =
    Observable.create(QueryOnSubscribe(this)).observeOn(scheduler)
