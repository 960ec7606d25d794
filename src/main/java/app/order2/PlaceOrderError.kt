/*
 * Gives each reason placing an order can fail. Password, payment, limit, eligibility and promo
 * code cases are singleton data objects, and any other failure is an UnexpectedError that carries
 * an integer code. Because the interface is sealed, a when over it can cover every case without an
 * else branch.
 */
package app.order2

public sealed interface PlaceOrderError {

    public data object InvalidPassword : PlaceOrderError

    public data object InvalidPasswordTooManyFailedAttempts : PlaceOrderError

    public data object InvalidPaymentCard : PlaceOrderError

    public data object MaxFailedPaymentsLimitReached : PlaceOrderError

    public data object MaxAllowedTicketsLimitReached : PlaceOrderError

    public data object OrderDeprecatedOrIneligible : PlaceOrderError

    public data object OrderContainsMultipleProviders : PlaceOrderError

    public data object MaxUnstoredCardFailedPaymentsLimitReached : PlaceOrderError

    public data object Aborted : PlaceOrderError

    public data object OrderContainsTooManyPromoCodes : PlaceOrderError

    public data object UnknownPromoCode : PlaceOrderError

    public data object DiscardedPromoCode : PlaceOrderError

    public data object InactivePromotion : PlaceOrderError

    public data object ExpiredPromotion : PlaceOrderError

    public data object OrderItemQuantityTooLowForPromoCode : PlaceOrderError

    public data object PromoCodeNotApplicableForUserAccount : PlaceOrderError

    public data object PromoCodeExhausted : PlaceOrderError

    public data object PromoCodeSharedUsesPoolExhausted : PlaceOrderError

    /**
     * This is a plain class, not a data class, so equals, hashCode and toString are written out by
     * hand. Two instances are equal exactly when their codes match.
     */
    public class UnexpectedError(public val errorCode: Int) : PlaceOrderError {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UnexpectedError) return false

            return errorCode == other.errorCode
        }

        override fun hashCode(): Int {
            // The code itself is used as the hash. This agrees with equals, because equality
            // depends only on the code.
            return errorCode
        }

        override fun toString(): String {
            return "UnexpectedError(errorCode=$errorCode)"
        }

    }

}
