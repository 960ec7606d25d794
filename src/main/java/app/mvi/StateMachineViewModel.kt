/*
 * Android ViewModel that fronts a state machine. Every Store call and effect method delegates to
 * one lazily created BaseStateMachine. That machine's hooks (children, initial, resume and
 * fallback actions, and the reducer) call back into this view model's overrides. Because the
 * machine lives as long as the view model, its first-bind flags persist when a new screen binds
 * again. onCleared clears the machine once the ViewModel is destroyed.
 */
package app.mvi

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import app.store.ReducerStore
import androidx.lifecycle.ViewModel

abstract class StateMachineViewModel<State : Any, Action : Any, Effect : Any> : ViewModel(), StateMachine<State, Action, Effect> {
    val effects get() = machine.effects
    val machine: BaseStateMachine<State, Action, Effect> by lazy { StateMachineImpl() }

    override fun bind(screen: Screen<State, Action, Effect>) = machine.bind(screen)
    override fun send(action: Action) = machine.send(action)

    override fun clear() = machine.clear()

    override fun onCleared() {
        viewModelLogger.debug { "$this onCleared()" }

        machine.clear()
    }

    open fun subscribeEffects(react: Function<Observable<Effect>, Disposable>) = machine.subscribeEffects(react)

    open fun emitEffect(effect: Effect) = machine.emitEffect(effect)

    abstract fun stateFlow(): ReducerStore<State, Action>

    inner class StateMachineImpl : BaseStateMachine<State, Action, Effect>() {
        override fun childMachines() = this@StateMachineViewModel.childMachines()

        override fun initialAction() = this@StateMachineViewModel.initialAction()

        override fun resumeAction() = this@StateMachineViewModel.resumeAction()

        override fun fallbackAction() = this@StateMachineViewModel.fallbackAction()

        override fun stateFlow() = this@StateMachineViewModel.stateFlow()
    }
}
