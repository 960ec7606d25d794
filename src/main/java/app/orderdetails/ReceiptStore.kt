/*
 * Folds receipt intents and load results into the screen State. The intents themselves and
 * share-model notices leave the state unchanged, while each load result sets the state kind, and a
 * successful load also maps the order.
 */
package app.orderdetails

import app.orderdetails.State as State2
import app.orderdetails.ReceiptIntent.DownloadAction
import app.orderdetails.ReceiptIntent.LoadAction
import app.orderdetails.ReceiptViewModel.ReceiptAction
import app.orderdetails.ReceiptViewModel.ReceiptAction.LoadResult
import app.store.ReducerStore
import io.reactivex.Observable

internal class ReceiptStore(
    initialState: () -> State2,
    vararg sideEffects: (Observable<ReceiptIntent>, state: () -> State2) -> Observable<out ReceiptIntent>
) : ReducerStore<State2, ReceiptIntent>(initialState, *sideEffects) {
    override fun reducer(state: State2, action: ReceiptIntent) =
        when (action) {
            // These only drive side effects, so the reducer returns the same state.
            LoadAction, DownloadAction, is ReceiptAction.ShareModelAvailable -> state
            is LoadResult.Loaded ->
                state.copy(
                    state = State2.StateKind.SUCCESS,
                    orderData = action.order.toOrderState(action.providerName)
                )
            // Progress and error results change only the kind, so order data from an earlier
            // successful load stays in the state.
            LoadResult.ProcessingResult ->
                state.copy(
                    state = State2.StateKind.PROCESSING
                )
            LoadResult.LoadingResult ->
                state.copy(
                    state = State2.StateKind.INDICATE_LOADING
                )
            LoadResult.GenericErrorResult ->
                state.copy(
                    state = State2.StateKind.ERROR_GENERIC
                )
            LoadResult.NetworkErrorResult ->
                state.copy(
                    state = State2.StateKind.ERROR_NETWORK
                )
        }
}
