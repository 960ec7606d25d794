// Stand-in for SQLDelight's rxjava2-extensions (app.cash.sqldelight:rxjava2-extensions, not served by the
// registry): a Query as an Observable that re-emits when the query's tables change.
@file:JvmName("RxQuery")
package app.cash.sqldelight.rx2

import app.cash.sqldelight.Query
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.Optional

fun <T : Any> Query<T>.asObservable(scheduler: Scheduler = Schedulers.io()): Observable<Query<T>> =
    Observable.create<Query<T>> { emitter ->
        val listener = object : Query.Listener {
            override fun queryResultsChanged() {
                if (!emitter.isDisposed) emitter.onNext(this@asObservable)
            }
        }
        addListener(listener)
        emitter.setCancellable { removeListener(listener) }
        emitter.onNext(this)
    }.observeOn(scheduler)

fun <T : Any> Observable<Query<T>>.mapToOne(): Observable<T> = map { it.executeAsOne() }

fun <T : Any> Observable<Query<T>>.mapToOneOrDefault(defaultValue: T): Observable<T> =
    map { it.executeAsOneOrNull() ?: defaultValue }

fun <T : Any> Observable<Query<T>>.mapToOptional(): Observable<Optional<T>> =
    map { Optional.ofNullable(it.executeAsOneOrNull()) }

fun <T : Any> Observable<Query<T>>.mapToList(): Observable<List<T>> = map { it.executeAsList() }

fun <T : Any> Observable<Query<T>>.mapToOneNonNull(): Observable<T> =
    flatMap { query -> query.executeAsOneOrNull()?.let { Observable.just(it) } ?: Observable.empty() }
