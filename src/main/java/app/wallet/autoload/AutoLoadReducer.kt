/*
 * Reducer for the auto-load screen state. A Content action replaces whatever state is current,
 * while the start and finish of a cancel toggle the loading flag on existing content. Error and
 * LoadContent return the state unchanged, so those actions matter only to the side effects passed
 * to the base store.
 */
package app.wallet.autoload

import app.model.Money
import app.store.ReducerStore
import app.wallet.autoload.AutoLoadViewModel.InternalAction
import io.reactivex.Observable
import java.util.Currency

class AutoLoadReducer(
    initialState: () -> AutoloadState,
    sideEffects: Array<(Observable<AutoLoadAction>, () -> AutoloadState) -> Observable<out AutoLoadAction>>
) : ReducerStore<AutoloadState, AutoLoadAction>(
    initialState,
    *sideEffects
) {

    override fun reducer(
        state: AutoloadState,
        action: AutoLoadAction
    ): AutoloadState = when (action) {
        is InternalAction.Content -> {
            // Builds the visible state from the loaded config. showWarning is the negation of
            // active, and loading is cleared.
            AutoloadState.Content(
                walletId = action.walletId,
                paymentCard = action.paymentCard,
                threshold = action.threshold,
                autoLoad = Money(
                    amount = action.autoLoadConfig.amount.amount,
                    currency = Currency.getInstance(action.autoLoadConfig.amount.currency)
                ),
                loading = false,
                showWarning = !action.autoLoadConfig.active
            )
        }
        // Load failures are reported through effects only; the state stays as it was.
        InternalAction.Error -> state
        InternalAction.LoadContent -> state
        // Marks the content as loading while the cancel request runs; CancelAutoloadFinished
        // clears the flag again.
        AutoLoadAction.CancelAutoLoad -> (state as AutoloadState.Content).copy(loading = true)
        InternalAction.CancelAutoloadFinished -> (state as AutoloadState.Content).copy(loading = false)
    }
}
