/*
 * Bridges a SQLDelight query into an RxJava observable. Subscribing registers a listener that
 * pushes the query again on every change notification, and it emits the query once right away.
 * Disposing the emitter also removes that listener.
 */
package rx.query

import app.cash.sqldelight.Query
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class QueryOnSubscribe<T>(private val query: Query<T>) : ObservableOnSubscribe<Query<T>> {
    override fun subscribe(emitter: ObservableEmitter<Query<T>>) {
        val subscription = QuerySubscription(emitter = emitter, query = query)
        query.addListener(subscription)
        // The listener is registered before the disposable is attached, so disposing the emitter
        // always has a listener to remove.
        emitter.setDisposable(subscription)
        // Emit initial value.
        emitter.onNext(query)
    }
}
