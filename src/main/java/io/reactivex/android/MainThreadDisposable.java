/*
 * Disposable that runs its subclass's onDispose cleanup at most once, and always on the Android
 * main thread. dispose runs onDispose inline when the caller is already on the main looper.
 * Otherwise it posts onDispose to the main-thread scheduler, so isDisposed can report true before
 * the cleanup has run.
 */
package io.reactivex.android;

import android.os.Looper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MainThreadDisposable implements Disposable {
    /**
     * Disposed flag; compareAndSet in dispose lets only the first caller from any thread proceed,
     * so repeated or concurrent dispose calls do nothing.
     */
    public final AtomicBoolean a = new AtomicBoolean();

    public abstract void onDispose();

    @Override // io.reactivex.disposables.Disposable
    public final void dispose() {
        if (this.a.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onDispose();
            } else {
                // Off the main thread: hand onDispose over to the main thread.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadDisposable.this.onDispose();
                    }
                });
            }
        }
    }

    @Override // io.reactivex.disposables.Disposable
    public final boolean isDisposed() {
        return this.a.get();
    }
}
