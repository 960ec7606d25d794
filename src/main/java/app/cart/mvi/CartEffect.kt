/*
 * Sealed set of cart outcomes: confirmation and password prompts, checkout or split-payment starts
 * carrying their data, and network, generic and promotion failures.
 */
package app.cart.mvi

import app.order.OrderData
import app.payment.PaymentMethod
import app.cart.PromoResult

sealed class CartEffect {
    data object PromptClear : CartEffect()
    data object CatalogProductNotFound : CartEffect()
    data object CreatePassword : CartEffect()
    data class StartCheckout(val orderData: OrderData) : CartEffect()
    data class StartSplitPayment(val paymentMethod: PaymentMethod.SplitPaymentMethod) : CartEffect()
    /**
     * Network and Generic are both CartEffects yet can be matched together as one error.
     */
    sealed class ErrorType : CartEffect() {
        data object Network : ErrorType()
        data object Generic : ErrorType()
    }

    data class CartOperationTriggeredPromotionError(val reason: PromoResult.Failure) :
        CartEffect()

    /**
     * Keeps the failing code beside the reason.
     */
    data class FailedToApplyPromoCode(
        val code: String,
        val reason: PromoResult.Failure
    ) : CartEffect()

    data class ShowSalesTerms(val termsUrl: String) : CartEffect()
}
