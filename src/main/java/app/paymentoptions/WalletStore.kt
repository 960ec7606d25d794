/*
 * Reducer for the payment options screen. An OrderTotal action replaces the whole state with
 * ContentLoad holding its options. Dismiss keeps the current state; it is also the action that the
 * view model's epic answers by loading the wallet.
 */
package app.paymentoptions

import app.paymentoptions.PaymentOptionsContract.Action
import app.paymentoptions.PaymentOptionsContract.State2
import app.store.ReducerStore
import io.reactivex.Observable

class WalletStore(
    initialState: () -> State2,
    vararg sideEffects: (Observable<Action>, () -> State2) -> Observable<out Action>
) : ReducerStore<State2, Action>(
    initialState = initialState,
    sideEffects = *sideEffects
) {
    override fun reducer(
        currentState: State2,
        action: Action
    ): State2 {
        return when (action) {
            is OrderTotal -> State2.ContentLoad(paymentOptions = action.paymentOptions)
            // Dismiss changes nothing here. Its effect comes from walletEpic, which answers it
            // with an OrderTotal.
            Action.Dismiss -> currentState
        }
    }
}
