/*
 * Declares a checkout store in the model-view-intent style. state() emits CheckoutAction values
 * that tell the screen what to do. reducer() takes the whole stream of CheckoutEvent values from
 * the user and returns a Disposable for its handling.
 */
package app.cart.mvi

import app.checkout2.CartEntry
import app.checkout2.ProductId
import app.order.OrderData
import app.payment.PaymentMethod.SplitPaymentMethod
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.Observable

interface CheckoutStore {

    /**
     * This is a closed set of outputs, so a when over them can be exhaustive. The data object
     * cases carry no payload.
     */
    sealed class CheckoutAction {
        data class ChangeQuantity(
            val entry: CartEntry
        ) : CheckoutAction()

        data class ShowSalesTerms(
            val termsUrl: String
        ) : CheckoutAction()

        data object CreatePassword : CheckoutAction()

        data object SetupPaymentMethods : CheckoutAction()

        data class StartCheckout(
            val orderData: OrderData
        ) : CheckoutAction()

        /**
         * The message is nullable, so an error dialog may have only a title.
         */
        data class ShowErrorDialog(
            val title: String,
            val message: String?
        ) : CheckoutAction()

        data object ShowClearDialog : CheckoutAction()

        data object StartSignup : CheckoutAction()

        data object EnterPromoCode : CheckoutAction()

        data object SelectPaymentMethod : CheckoutAction()

        data object CloseCart : CheckoutAction()

        data class StartSplitPayment(
            val paymentMethod: SplitPaymentMethod
        ) : CheckoutAction()
    }

    /**
     * Despite its name, this emits actions and not a state snapshot.
     */
    fun state(): Observable<CheckoutAction>

    /**
     * These are the inputs the reducer receives, separate from the actions it produces.
     */
    sealed class CheckoutEvent {
        data class EntryQuantityUpdated(
            val entryId: ProductId,
            val quantity: Int
        ) : CheckoutEvent()

        // The id is nullable, so a selection with no id can also be reported.
        data class PaymentMethodSelected(
            val paymentMethodId: Long?
        ) : CheckoutEvent()

        data object ClearCartDialogConfirmed : CheckoutEvent()

        data class PromoCodeSubmitted(
            val promoCode: String
        ) : CheckoutEvent()
    }

    /**
     * This receives the entire event stream at once rather than single events.
     */
    fun reducer(): Function<Observable<CheckoutEvent>, Disposable>
}
