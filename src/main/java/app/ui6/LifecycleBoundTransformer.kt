package app.ui6

import com.jakewharton.rxrelay2.BehaviorRelay
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.lifecycle.LifecycleOwner

/**
 * Binds an upstream observable to a [Lifecycle]: the upstream is only subscribed to while
 * the lifecycle is at least in [boundedState]. Rules:
 *
 * When this is subscribed to, the observer is registered on the main thread. While the state
 * is < [boundedState], nothing is emitted. Once the state is >= [boundedState] the upstream
 * observable will be subscribed to. If the lifecycle leaves the bound state, the upstream will
 * be disposed.
 */

class LifecycleBoundTransformer<T>(
        val boundedState: Lifecycle.State,
        val lifecycle: Lifecycle
) : LifecycleEventObserver, ObservableTransformer<T, T> {

    /** State start to never; received event will enable/disable emission flow */
    val visibilitySubject: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(/** @initial */false)

    /**
     * The first source completes without emitting, so the switchMap is subscribed only after
     * addObserver has run on the main thread. Until the first event, visibilitySubject holds false
     * and nothing is emitted.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> = Observable.concat(

            /** register the observer on the main thread */
            Observable.fromCallable { lifecycle.addObserver(this) }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .ignoreElements()
                    .toObservable(),

            /**
             * For subscribing/replacing the [upstream]; only distinct changes in boolean required,
             * cleaning previous subscription, choosing emitter flow
             */
            visibilitySubject.distinctUntilChanged().switchMap { enableEmission: Boolean ->
                when (enableEmission) {
                    // never() keeps the stream open while disabled. Each new value makes switchMap
                    // dispose the previous inner source, so leaving the state disposes upstream
                    // and re-entering resubscribes it.
                    false -> Observable.never()
                    else -> upstream
                }
            }
    ).doFinally {
        /** unregister on the main thread */
        AndroidSchedulers.mainThread().scheduleDirect { lifecycle.removeObserver(this) }
    }

    /**
     * Enables or disables emission on each lifecycle event
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Decides by the event's target state. With boundedState STARTED, ON_PAUSE targets STARTED
        // and stays enabled, while ON_STOP targets CREATED and disables.
        when {
            /** State >= bounded; enable emission */
            event.targetState.isAtLeast(boundedState) -> visibilitySubject.accept(/** @enable*/true)

            /** State < bounded; disable emission */
            else -> visibilitySubject.accept(/** @disable */false)
        }

        /** remove this observer once the lifecycle is destroyed */
        if (event == Lifecycle.Event.ON_DESTROY) lifecycle.removeObserver(this)
    }
}
