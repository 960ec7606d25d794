package app.cart

/**
 * The outcome of applying a promo code to the cart (Cart.applyPromoCode). A failure names why the
 * order simulation refused the code; Network and Other leave the code's state unknown.
 */
sealed class PromoResult {
    object Success : PromoResult()

    sealed class Failure : PromoResult() {
        object Network : Failure()
        data class Other(val cause: Throwable?) : Failure()
        object UnknownPromoCode : Failure()
        object ExpiredPromotion : Failure()
        object InactivePromotion : Failure()
        object DiscardedPromoCode : Failure()
        object TooManyPromoCodes : Failure()
        object QuantityTooLowForPromoCode : Failure()
        object PromoCodeExhausted : Failure()
        object NotApplicableForUserAccount : Failure()
        object SharedUsesPoolExhausted : Failure()
    }
}
