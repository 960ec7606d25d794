/*
 * Lets items from an Observable through only while a Lifecycle is at or above a given state.
 * Subscribing first adds this object as a lifecycle observer on the main thread. After that,
 * lifecycle events push true or false into a relay, and switchMap swaps between the upstream and a
 * silent stream. The observer is removed on ON_DESTROY, and also through a main-thread post when
 * the stream ends or is disposed.
 */
package com.velrilia.app.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxrelay2.BehaviorRelay

internal class LifecycleBoundTransformer<T>(
  private val boundedState: Lifecycle.State,
  private val lifecycle: Lifecycle
) : LifecycleEventObserver,
  ObservableTransformer<T, T> {

  /**
   * Starts false, so nothing passes until an event reports a state at or above boundedState.
   */
  private val stateSubject = BehaviorRelay.createDefault(false)

  // Registers this observer on the main thread, then passes upstream through only while the
  // lifecycle is at least in the bounded state.
  override fun apply(upstream: Observable<T>): ObservableSource<T> {
    // ignoreElements drops the addObserver result and keeps only completion, so concat subscribes
    // to the state stream only after registration has run.
    val registration = Observable
      .fromCallable { lifecycle.addObserver(this) }
      .subscribeOn(AndroidSchedulers.mainThread())
      .ignoreElements()
      .toObservable<T>()

    val activeStates = stateSubject
      .distinctUntilChanged()

    // switchMap disposes the upstream subscription when the flag turns false, and subscribes to it
    // again when the flag turns true.
    val upstreamWhenActive = { enabled: Boolean ->
      if (enabled) upstream else Observable.never()
    }

    @Suppress("ExplicitItLambdaParameter")
    val bound = Observable.concat(registration, activeStates.switchMap { upstreamWhenActive(it) })
      .doFinally { scheduleRemoveObserver() }

    return bound
  }

  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    // For example, with boundedState STARTED, ON_STOP targets CREATED and pauses the stream.
    if (event.targetState.isAtLeast(boundedState)) {
      stateSubject.accept(true)
    } else {
      stateSubject.accept(false)
    }

    if (event == Lifecycle.Event.ON_DESTROY) {
      lifecycle.removeObserver(this)
    }
  }

  private fun scheduleRemoveObserver() {
    // doFinally may run on any thread, so removal is posted to the main thread.
    AndroidSchedulers.mainThread().scheduleDirect(::removeObserver)
  }

  private fun removeObserver() {
    lifecycle.removeObserver(this)
  }
}
