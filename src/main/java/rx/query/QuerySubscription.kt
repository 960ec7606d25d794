/*
 * Acts as both the listener and the disposable for one query subscription. Each change
 * notification pushes the query to the emitter, and the inherited AtomicBoolean flag records
 * disposal.
 */
package rx.query

import app.cash.sqldelight.Query
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

internal class QuerySubscription<T>(
    private val emitter: ObservableEmitter<Query<T>>,
    private val query: Query<T>
) : AtomicBoolean(), app.cash.sqldelight.Query.Listener, Disposable {
    override fun emit() {
        emitter.onNext(query)
    }

    override fun dispose() {
        // The flag goes from false to true only once, so the listener is removed only once, even
        // when dispose is called again or from several threads.
        if (compareAndSet(false, true)) {
            query.removeListener(this)
        }
    }

    override fun isDisposed(): Boolean = get()
}
