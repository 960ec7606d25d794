package app.velvotor

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.exceptions.Exceptions
import io.reactivex.subjects.PublishSubject

/**
 * The store behind [createStore]: emits [initialState], then for every action (from the upstream
 * or from a side effect) the state the [reducer] makes of it; each action is handed on to the side
 * effects after its state is emitted.
 */
internal class ObservableReduxStore<S, A>(
    private val initialState: S,
    private val upstreamActions: Observable<A>,
    private val sideEffects: List<(Observable<A>, () -> S) -> Observable<out A>>,
    private val reducer: (S, A) -> S,
) : Observable<S>() {

    override fun subscribeActual(observer: Observer<in S>) {
        val disposables = CompositeDisposable()
        observer.onSubscribe(disposables)
        val actions = PublishSubject.create<A>().toSerialized()   // actions reduced on several threads reach the side effects one at a time
        val lock = Any()
        var state = initialState
        var done = false

        fun fail(t: Throwable) = synchronized(lock) {
            if (!done) {
                done = true
                disposables.dispose()
                observer.onError(t)
            }
        }

        fun onAction(action: A) {
            synchronized(lock) {
                if (done || disposables.isDisposed) return
                state = try {
                    reducer(state, action)
                } catch (t: Throwable) {
                    Exceptions.throwIfFatal(t)
                    fail(t)
                    return
                }
                observer.onNext(state!!)
            }
            actions.onNext(action!!)
        }

        observer.onNext(initialState!!)
        sideEffects.forEach { sideEffect ->
            disposables.add(sideEffect(actions) { synchronized(lock) { state } }.subscribe({ onAction(it) }, { fail(it) }))
        }
        disposables.add(upstreamActions.subscribe({ onAction(it) }, { fail(it) }, {
            synchronized(lock) {
                if (!done) {
                    done = true
                    disposables.dispose()
                    observer.onComplete()
                }
            }
        }))
    }
}
