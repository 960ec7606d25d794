package app.wallet.autoload

import app.model.Money
import app.store.ReducerStore
import app.wallet.autoload.AutoLoadViewModel.InternalAction
import io.reactivex.Observable
import java.util.Currency

/**
 * Pure state transitions. Network work and effects live in the view model's epics.
 */
class AutoLoadReducer(
    initialState: () -> AutoloadState,
    sideEffects: Array<(Observable<AutoLoadAction>, () -> AutoloadState) -> Observable<out AutoLoadAction>>
) : ReducerStore<AutoloadState, AutoLoadAction>(
    initialState,
    sideEffects
) {

    override fun reducer(
        state: AutoloadState,
        action: AutoLoadAction
    ): AutoloadState = when (action) {
        is InternalAction.Content -> {
            // Builds the visible state from the loaded config. inactive is the negation of
            // isActive, and loading is cleared.
            AutoloadState.Content(
                walletId = action.walletId,
                paymentCard = action.paymentCard,
                autoLoadThreshold = action.threshold,
                autoLoadAmount = Money(
                    abs = action.autoLoadConfig.loadAmount.amount,
                    currency = Currency.getInstance(action.autoLoadConfig.loadAmount.currency)
                ),
                loading = false,
                inactive = !action.autoLoadConfig.isActive
            )
        }
        // Errors keep the current state, because the failure was already sent as an effect.
        InternalAction.Error -> state
        InternalAction.LoadContent -> state
        // Cancelling needs Content state; any other state fails the cast. Loading stays true until
        // CancelAutoloadFinished arrives.
        AutoLoadAction.CancelAutoLoad -> (state as AutoloadState.Content).copy(loading = true)
        InternalAction.CancelAutoloadFinished -> (state as AutoloadState.Content).copy(loading = false)
    }
}
