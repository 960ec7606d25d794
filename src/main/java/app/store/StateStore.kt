/*
 * Shares one state stream among subscribers. getState builds it lazily from states(), replays the
 * latest state to later subscribers and connects on the first one. It collects that connection so
 * reset can dispose it and clear the cache, which makes the next getState rebuild the stream.
 */
package app.store

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

class StateStore<State>(private val states: () -> Observable<State>) {
    private val disposables = CompositeDisposable()
    private var cachedState: Observable<State>? = null

    fun getState(): Observable<State> {
        synchronized(this) {
            if (cachedState == null) {
                cachedState = states()
                    .replay(1)
                    .autoConnect(1) { connection: Disposable ->
                        connection.addTo(disposables)
                    }
            }

            return cachedState!!
        }
    }

    fun reset() {
        disposables.clear()

        synchronized(this) {
            cachedState = null
        }
    }
}
