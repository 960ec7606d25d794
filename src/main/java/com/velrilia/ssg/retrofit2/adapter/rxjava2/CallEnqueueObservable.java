/*
 * Turns a Retrofit call into an Observable. For each subscriber it enqueues a fresh clone, emits
 * the one Response, then completes. CallCallback is both the Retrofit callback and the Disposable
 * given to the observer, so disposing cancels that clone. Callbacks that arrive after disposal are
 * dropped. Exceptions thrown by the observer go to RxJavaPlugins, never as a second terminal
 * event.
 */
package com.velrilia.ssg.retrofit2.adapter.rxjava2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Emits the response of an asynchronous {@link Call#enqueue} of a clone of the call (as Retrofit's
 * own RxJava 2 adapter does; its class is package-private there).
 */
final class CallEnqueueObservable<T> extends Observable<Response<T>> {
    private final Call<T> originalCall;

    CallEnqueueObservable(Call<T> originalCall) {
        this.originalCall = originalCall;
    }

    @Override
    protected void subscribeActual(Observer<? super Response<T>> observer) {
        // Since Call is a one-shot type, clone it for each new observer.
        Call<T> call = originalCall.clone();
        CallCallback<T> callback = new CallCallback<>(call, observer);
        // onSubscribe runs before enqueue so the observer can dispose at once. The check below
        // then skips the request entirely.
        observer.onSubscribe(callback);
        if (!callback.isDisposed()) {
            call.enqueue(callback);
        }
    }

    private static final class CallCallback<T> implements Disposable, Callback<T> {
        private final Call<?> call;
        private final Observer<? super Response<T>> observer;
        private volatile boolean disposed;
        /**
         * Set just before onComplete, so that an exception thrown from onComplete is not reported
         * again through onError.
         */
        boolean terminated = false;

        CallCallback(Call<?> call, Observer<? super Response<T>> observer) {
            this.call = call;
            this.observer = observer;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // Drops a response that arrived after disposal.
            if (disposed) return;

            try {
                observer.onNext(response);

                if (!disposed) {
                    terminated = true;
                    observer.onComplete();
                }
            } catch (Throwable t) {
                // Fatal errors such as VirtualMachineError are rethrown instead of being
                // delivered.
                Exceptions.throwIfFatal(t);
                if (terminated) {
                    // The stream has already completed, so the error can only go to the global
                    // handler.
                    RxJavaPlugins.onError(t);
                } else if (!disposed) {
                    try {
                        observer.onError(t);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        // Keeps both failures: the original one and the one thrown by onError.
                        RxJavaPlugins.onError(new CompositeException(t, inner));
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // A failure caused by dispose cancelling the call is expected, so it is not reported.
            if (call.isCanceled()) return;

            try {
                observer.onError(t);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                RxJavaPlugins.onError(new CompositeException(t, inner));
            }
        }

        @Override
        public void dispose() {
            disposed = true;
            // Cancelling ends an in-flight request. Retrofit then calls onFailure, which the
            // isCanceled check there ignores.
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
