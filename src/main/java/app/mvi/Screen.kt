/*
 * Contract for a bound view: it subscribes to the state stream and returns that subscription,
 * supplies user actions, and may react to effects.
 */
package app.mvi

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

interface Screen<State : Any, Action : Any, Effect : Any> {
    fun getDisposer(): Function<Observable<State>, Disposable>
    fun actionStream(): Observable<Action>

    /** By default effects are not observed. */
    fun effectReaction(): Function<Observable<Effect>, Disposable> = Function {
        // The default never subscribes and returns a Disposable that already reports itself
        // disposed.
        object : Disposable {
            override fun dispose() = Unit
            override fun isDisposed(): Boolean = true
        }
    }
}
