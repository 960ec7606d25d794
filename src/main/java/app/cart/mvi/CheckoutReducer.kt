/*
 * Folds each checkout action into the next PaymentState (aliased CheckoutState3) as a pure
 * function of the current state and the action. Actions that only start work in the store's
 * side-effect streams return the state unchanged. Data-carrying CartUiEvent actions copy their
 * payload into a Loading or Content state, and an Error state ignores them. After the switch, a
 * Loading state is promoted to Content when toContent() returns a value, so the view leaves
 * loading as soon as the last needed field arrives.
 */
package app.cart.mvi

import app.store.ReducerStore
import io.reactivex.Observable
import app.cart.mvi.CartAction as CheckoutAction
import app.cart.mvi.PaymentState as CheckoutState3

/**
 * The initial-state factory and the side-effect streams go to ReducerStore, and the array is
 * spread into its vararg parameter.
 */
class CheckoutReducer(
    initialState: () -> CheckoutState3,
    sideEffects: Array<out (Observable<CheckoutAction>, () -> CheckoutState3) -> Observable<out CheckoutAction>>
) : ReducerStore<CheckoutState3, CheckoutAction>(initialState, *sideEffects) {

    override fun reducer(
        state: CheckoutState3,
        action: CheckoutAction
    ): CheckoutState3 {
        // Logs the incoming action and the pre-reduction state, so the trace can be compared with
        // the NEW line logged below.
        logger.debug { ">> $action\n:: $state" }

        // Used as an expression, so the when must cover every action type, and a new action type
        // must be given a branch here.
        val resultingState = when (action) {
            is CheckoutAction.Load -> when (state) {
                is CheckoutState3.Content -> state
                else -> CheckoutState3.Loading()
            }
            is CheckoutAction.ConfirmClearCart -> state
            is CheckoutAction.RequestClearCart -> state

            is CheckoutAction.AttemptToSelectPaymentMethod -> state

            is CheckoutAction.QuantityUpdated -> state

            is CheckoutAction.DeleteEntry -> state

            is CheckoutAction.CartUiEvent.EntriesLoaded -> when (state) {
                is CheckoutState3.Loading -> state.copy(
                    entries = action.entries,
                    totalUiModel = action.cartTotalUiModel
                )
                is CheckoutState3.Content -> state.copy(
                    entries = action.entries,
                    totalUiModel = action.cartTotalUiModel
                )
                is CheckoutState3.Error -> state
            }
            is CheckoutAction.CartUiEvent.PaymentMethodSelected -> {
                // Loading and Content each need their own copy call, because copy is generated per
                // class, and Error keeps the selection out.
                when (state) {
                    is CheckoutState3.Loading -> state.copy(selectedPaymentMethod = action.paymentMethod)
                    is CheckoutState3.Content -> state.copy(selectedPaymentMethod = action.paymentMethod)
                    is CheckoutState3.Error -> state
                }
            }
            is CheckoutAction.CartUiEvent.ShouldSetupPaymentMethodsUpdated -> {
                // Loading and Content both keep this flag, so it survives the promotion from
                // Loading to Content.
                when (state) {
                    is CheckoutState3.Loading -> state.copy(shouldSetupPaymentMethods = action.shouldSetupPaymentMethods)
                    is CheckoutState3.Content -> state.copy(shouldSetupPaymentMethods = action.shouldSetupPaymentMethods)
                    is CheckoutState3.Error -> state
                }
            }
            is CheckoutAction.CartUiEvent.AccountProvisioningUpdated -> {
                // Comes from verifyPinStream in the store with the logged-in result of the
                // session's first emitted state.
                when (state) {
                    is CheckoutState3.Loading -> state.copy(isAccountProvisioned = action.isProvisioned)
                    is CheckoutState3.Content -> state.copy(isAccountProvisioned = action.isProvisioned)
                    is CheckoutState3.Error -> state
                }
            }
            is CheckoutAction.Submit -> state
            is CheckoutAction.SubmitSplitPayment -> state

            // These two actions are matched by equality rather than by type, and they only trigger
            // side effects.
            CheckoutAction.CartUiEvent.ViewBound -> state
            CheckoutAction.RequestViewSalesTerms -> state

            is CheckoutAction.RequestApplyPromoCode -> state

            is CheckoutAction.RequestPopulateCart -> state
        }

        // A loading state that already holds everything needed turns into content
        val stateAfterCoercion = when (resultingState) {
            is CheckoutState3.Loading -> resultingState.toContent() ?: resultingState
            else -> resultingState
        }
        // Compares by equals, so a copy with identical fields is not logged as a new state.
        if (stateAfterCoercion != state) {
            logger.debug { "NEW: $stateAfterCoercion" }
        }
        return stateAfterCoercion
    }
}
