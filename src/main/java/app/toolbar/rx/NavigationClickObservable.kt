/*
 * Adapts a Toolbar's navigation button into an Observable. On subscribe, a listener is installed
 * that forwards clicks and also serves as the subscription's Disposable, and disposing it clears
 * the toolbar's navigation listener.
 */
package app.toolbar.rx

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.toolbar.rx.internal.checkMainThread
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * Emits [Unit] on each click of the toolbar's navigation button.
 */
class NavigationClickObservable(private val view: Toolbar) : Observable<Unit>() {
  override fun subscribeActual(observer: Observer<in Unit>) {
    // When checkMainThread returns false, no listener is created or registered.
    if (!checkMainThread(observer)) {
      return
    }
    val listener = NavigationClickListener(view, observer)
    // onSubscribe runs before registration, so the observer holds the Disposable before any click
    // can reach it.
    observer.onSubscribe(listener)
    view.setNavigationOnClickListener(listener)
  }

  class NavigationClickListener(
    private val toolbar: Toolbar,
    private val observer: Observer<in Unit>
  ) : MainThreadDisposable(), View.OnClickListener {
    override fun onClick(view: View) {
      if (!isDisposed) {
        observer.onNext(Unit)
      }
    }

    override fun onDispose() {
      toolbar.setNavigationOnClickListener(null)
    }
  }
}
