package app.velvotor

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.observers.LambdaConsumerIntrospection
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.atomic.AtomicReference

/**
 * Wrapper around an observer that ensures the original observer _obeys the base rx spec_, namely:
 *
 * 1. Protect calls to next()
 *         - if an error is thrown from onNext(), this calls onError()
 *         - if an error is thrown from the subscribe consumer, this disposes the subscription
 * 2. Protect calls to onError() and onComplete()
 * 3. Protect calls to onSubscribe()
 *
 */
internal abstract class SafeObserver<T>(): Observer<T>, Disposable, AtomicReference<Disposable>(),
    LambdaConsumerIntrospection{

    companion object

    abstract fun onDispose()
    abstract fun isFinished():Boolean

    abstract fun emitComplete()
    abstract fun emitError(t: Throwable)
    abstract fun emitNext(t: T)

    abstract fun onSubscribed(d: Disposable)

    override fun hasCustomOnError(): Boolean = true

    // PUBLIC API

    override fun dispose() {
        // The upstream is disposed before the subclass cleanup hook runs.
        DisposableHelper.dispose(this);
        onDispose()
    }

    override fun isDisposed(): Boolean {
        // This counts as disposed only when the upstream is DISPOSED and the subclass also reports
        // finished; either alone is not enough.
        return get() === DisposableHelper.DISPOSED && isFinished()
    }

    // BASE OBSERVER IMPL
    override fun onComplete() {
        if (!isDisposed()) {
            // setting the internal to disposed so that multiple onComplete() signal will not
            // execute the emitter handler again
            lazySet(DisposableHelper.DISPOSED);

            // Nothing may be sent after completion, so a non-fatal failure in the handler goes to
            // the global RxJavaPlugins handler.
            try {
                emitComplete()
            }
            catch ( t:Throwable) {
                Exceptions.throwIfFatal(t);
                RxJavaPlugins.onError(t);
            }
        }
    }

    override fun onError(t: Throwable) {
        if (!isDisposed()) {
            // setting the internal to disposed so that multiple onError() signal will not
            // execute the emitter handler again
            lazySet(DisposableHelper.DISPOSED);

            try {
                emitError(t)
            }
            catch ( ex:Throwable) {
                Exceptions.throwIfFatal(ex);
                // The original error and the handler's own failure are reported together.
                RxJavaPlugins.onError(CompositeException(t, ex));
            }
        }
    }


    override fun onNext(t: T) {
        if (!isDisposed()) {
            try {
                this.emitNext(t)
            }
            catch (emitterException:Throwable) {
                // The upstream is disposed before the error is signalled, so no further items
                // arrive from it.
                Exceptions.throwIfFatal(emitterException);
                get().dispose();
                onError(emitterException);
            }
        }
    }

    override fun onSubscribe(s: Disposable) {
        // Only the first upstream Disposable is kept; a repeat call is rejected by
        // DisposableHelper.
        if (DisposableHelper.setOnce(this, s)) {

            try {
                // The subclass receives this wrapper, so disposing it also runs onDispose().
                this.onSubscribed(this)
            }
            catch ( t:Throwable) {
                Exceptions.throwIfFatal(t);
                s.dispose();
                onError(t);
            }
        }
    }

}
