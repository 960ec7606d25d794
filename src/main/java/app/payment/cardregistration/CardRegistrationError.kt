package app.payment.cardregistration

import app.order2.OrderStateDetails
import app.order2.PlaceOrderException

/**
 * Sealed, so a when over these errors must handle every variant listed here.
 */
sealed class CardRegistrationError {
    /**
     * A card registration error has occurred.
     *
     * @property formErrorCode error code present when card has been declined
     */
    data class CardDeclined(val formErrorCode: String?) : CardRegistrationError()

    /**
     * We have reached the rate limit for submitting a card.
     *
     * @property[code] error code
     */
    data class CardRateLimitReached(override val code: Int): CardRegistrationError(), CodedError

    /**
     * Max card limit reached
     *
     * @property[code] error code
     */
    data class MaxCardLimitReached(override val code: Int): CardRegistrationError(), CodedError

    /**
     * Max register card fail limit reached
     *
     * @property[code] error code
     */
    data class MaxRegisterCardFailedLimitReached(override val code: Int): CardRegistrationError(), CodedError

    /**
     * An unexpected error has occurred.
     */
    data class UnexpectedError(val cause: Throwable?) : CardRegistrationError()

    /**
     * An unexpected server error has occurred.
     *
     * @property[code] error code
     */
    data class UnexpectedServerError(override val code: Int): CardRegistrationError(), CodedError

    /**
     * Checkout after card registration has failed.
     *
     * @property[placeOrderError] error as returned from the place order process
     */
    data class UnstoredCardCheckoutFailed(val placeOrderError: PlaceOrderException) : CardRegistrationError()

    /**
     * Order after card registration has failed.
     *
     * @property[orderStateDetails] error as returned from the place order process
     */
    data class UnstoredCardOrderFailed(val orderStateDetails: OrderStateDetails) : CardRegistrationError()

    /**
     * Lets callers read the numeric code of any coded variant without matching each type.
     */
    interface CodedError {
        val code: Int
    }
}
