/*
 * Minimal store contract: bind a screen and return its subscriptions, accept actions, and clear.
 */
package app.mvi

import io.reactivex.disposables.CompositeDisposable

open interface Store<State: Any, Action: Any, Effect: Any> {
    fun bind(screen: Screen<State, Action, Effect>): CompositeDisposable
    fun send(action: Action)

    fun clear()
}
