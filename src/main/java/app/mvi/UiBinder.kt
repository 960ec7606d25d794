/*
 * Turns a Consumer into a reaction that subscribes on the Android main thread, and applies such
 * reactions to streams.
 */
package app.mvi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

object UiBinder {
  fun <T> uiReaction(uiAction: Consumer<T>): Function<Observable<T>, Disposable> =
      Function { observable -> observeOnMain(uiAction, observable) }

  @JvmStatic
  fun <T> observeOnMain(uiAction: Consumer<T>, observable: Observable<T>): Disposable =
      observable.observeOn(AndroidSchedulers.mainThread()).subscribe(uiAction)

  @JvmStatic
  fun <T> applyUi(observable: Observable<T>, uiFunc: Function<Observable<T>, Disposable>): Disposable =
      try {
        // Any exception from apply is rethrown wrapped in a RuntimeException. A null result fails
        // the !! check, and that exception is wrapped the same way.
        uiFunc.apply(observable)!!
      } catch (e: Exception) {
        throw RuntimeException(e)
      }
}
