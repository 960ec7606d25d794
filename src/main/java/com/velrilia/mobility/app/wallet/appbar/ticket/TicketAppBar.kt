package com.velrilia.mobility.app.wallet.appbar.ticket

import app.ticket.passes.TicketPassesState
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.Observable

/** The ticket app bar's view side (TicketAppBarPlugin): the states it renders. Written from its caller. */
interface TicketAppBar {
    fun actionBinding(): Function<Observable<*>, Disposable>

    fun resultStream(): Observable<Any>?

    fun stateBinding(): Function<Observable<State>, Disposable>

    sealed class State {
        object Loading : State()
        /** The first of the user's tickets, with the server time to judge it against (built TicketsInfoSource). */
        class Content(val item: TicketPassesState.TicketPassesContent) : State()
    }

    object Actions {
        /** Hands the states among [upstream]'s items to the view's state binding. */
        fun bind(view: TicketAppBar): Function<Observable<*>, Disposable> = Function { upstream ->
            view.stateBinding().apply(upstream.ofType(State::class.java))
        }
    }
}
