/*
 * Helpers that attach an Observable to a UI reaction. bindUi hands the stream to UiBinder.applyUi.
 * uiReactionOf observes on the main thread and clears the previous event's disposables before each
 * new event. It returns one container that disposes both the subscription and those disposables.
 */
package app.mvi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

fun <T> Observable<T>.bindUi(uiFunc: Function<Observable<T>, Disposable>): Disposable {
  return UiBinder.applyUi(this, uiFunc)
}

/**
 * Reaction whose callback gets a container that is cleared before every new event.
 */
fun <T> uiReactionOf(uiAction: (CompositeDisposable, T) -> Unit) = Function<Observable<T>, Disposable> { observable ->
  val disposablesActive = CompositeDisposable()
  val disposables = CompositeDisposable(disposablesActive)

  val subject = observable.observeOn(AndroidSchedulers.mainThread())
  val subscriber = { event: T ->
    disposablesActive.clear()
    uiAction(disposablesActive, event)
  }
  val obs = subject.subscribe(subscriber)

  disposables.add(obs)

  return@Function disposables
}
