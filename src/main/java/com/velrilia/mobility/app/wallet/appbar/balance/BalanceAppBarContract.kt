package com.velrilia.mobility.app.wallet.appbar.balance

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

/** The balance app bar's view side (BalanceAppBarPlugin): its click events, and the states it renders. Written from its caller. */
interface BalanceAppBarContract {
    fun getEvents(): Observable<Any>

    fun createBinding(): Function<Observable<Any>, Disposable>

    fun getStateBinding(): Function<Observable<State>, Disposable>

    sealed class State {
        object Loading : State()
        object Error : State()
        class Loaded(val balance: CharSequence, val actions: BalanceActions) : State()
    }

    object Binding {
        /** Hands the states among [upstream]'s items to the view's state binding. */
        fun bind(view: BalanceAppBarContract): Function<Observable<Any>, Disposable> = Function { upstream ->
            view.getStateBinding().apply(upstream.ofType(State::class.java))
        }
    }
}
