/*
 * Runs a reducer-based state machine over an action stream. actionTransformer logs each action
 * through stateListener and passes the stream to createStore with a freshly built initial state,
 * the side-effect list and the reducer. It then drops consecutive equal states, and records and
 * logs each state that remains.
 */
package app.store

import app.velvotor.createStore
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * Defines a store where state transitions
 * are determined by a reducer function.
 */
abstract class ReducerStore<State, Action>(
        private val initialState: () -> State,
        private vararg val sideEffects: (Observable<Action>, () -> State) -> Observable<out Action>)
{
    private val sideEffectList: MutableList<(Observable<Action>, () -> State) -> Observable<out Action>> =
            sideEffects.toMutableList()
    private var state = initialState()
    var stateListener: (() -> Any)-> Unit = { }

    abstract fun reducer(state: State, action: Action): State

    /**
     * Dynamically add side-effects after initialization.
     */
    fun addSideEffects(
            vararg sideEffect: (Observable<Action>, () -> State) -> Observable<out Action>) {
        sideEffectList.addAll(sideEffect.toList())
    }

    /**
     * initialState() is called again each time this transformer is applied, so every application
     * starts from a new initial value rather than from the stored state.
     */
    internal val actionTransformer = ObservableTransformer<Action, State> { upstream ->
        upstream
                .doOnNext { action -> this.stateListener { "Action: $action" } }
                .createStore(initialState(), sideEffectList) { state, action ->
                    reducer(state, action)
                }
                .distinctUntilChanged()
                .doOnNext {
                    this@ReducerStore.state = it
                    this@ReducerStore.stateListener { "State: $it" }
                }
    }
}
