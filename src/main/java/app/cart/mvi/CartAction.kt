/*
 * Sealed set of every cart input: user intents such as loading, submitting, editing entries or
 * applying a promo code, plus a nested CartUiEvent branch for updates. Being sealed, a when over
 * CartAction can be exhaustive.
 */
package app.cart.mvi

import app.cart.CartTotalUiModel
import app.cart.ui2.CartEntryUiModel
import app.checkout2.CartEntry
import app.checkout2.ProductId
import app.checkout2.ProductIdQuantity
import app.payment.PaymentMethod

sealed class CartAction {
    /**
     * Carries only the id, unlike PaymentMethodSelected, which carries the full PaymentMethod.
     */
    data class AttemptToSelectPaymentMethod(val paymentMethodId: Long) : CartAction()
    data object ConfirmClearCart : CartAction()
    data object Load : CartAction()
    data object Submit : CartAction()
    data object SubmitSplitPayment : CartAction()
    data object RequestClearCart : CartAction()
    data class DeleteEntry(val entry: CartEntry) : CartAction()
    data class QuantityUpdated(val entryId: ProductId, val quantity: Int) : CartAction()
    data class RequestApplyPromoCode(val code: String) : CartAction()
    data object RequestViewSalesTerms : CartAction()
    /**
     * promoCode is nullable, so a cart can be populated with no code.
     */
    data class RequestPopulateCart(
        val products: List<ProductIdQuantity>,
        val promoCode: String?,
    ) : CartAction()

    /**
     * This nested branch is still a CartAction, so these events are accepted wherever one is and
     * can be matched as a group.
     */
    sealed class CartUiEvent : CartAction() {
        data class EntriesLoaded(
            val entries: List<CartEntryUiModel>,
            val cartTotalUiModel: CartTotalUiModel?
        ) : CartUiEvent()

        data class ShouldSetupPaymentMethodsUpdated(val shouldSetupPaymentMethods: Boolean) :
            CartUiEvent()

        data class AccountProvisioningUpdated(val isProvisioned: Boolean) : CartUiEvent()

        data class PaymentMethodSelected(val paymentMethod: PaymentMethod) : CartUiEvent()

        data object ViewBound : CartUiEvent()
    }
}
