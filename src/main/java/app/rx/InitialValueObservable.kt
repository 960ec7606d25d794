/*
 * Observable that on subscription lets the subclass attach the observer through emit, then pushes
 * createValue() as the current value; asObservable skips that initial value.
 */
package app.rx

import io.reactivex.Observable
import io.reactivex.Observer

abstract class InitialValueObservable<T : Any> : Observable<T>() {

    // The same stream, but without the initial value on subscribe
    fun asObservable(): Observable<T> = DeferredObservable()

    abstract fun emit(observer: Observer<in T>)

    abstract fun createValue(): T

    public override fun subscribeActual(observer: Observer<in T>) {
        // emit runs first so the observer is attached before it receives the initial value.
        emit(observer)
        observer.onNext(createValue())
    }

    inner class DeferredObservable : Observable<T>() {
        public override fun subscribeActual(observer: Observer<in T>) {
            emit(observer)
        }
    }
}
