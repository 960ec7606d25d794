package topup

/**
 * Outcome of paying a top-up order on the backend (TopUpService.payWithCard / payWithGooglePay). No file held
 * this type: written from its callers (TopUpRepository builds it as topup.Result.Success, Failure(e) and
 * OrderCheckedOutError; WalletSubmittableOrderDecorator reads a Failure's cause).
 */
sealed class Result {
    data object Success : Result()
}

typealias WalletPaymentResult = Result

data class Failure(val cause: Throwable?) : Result()

/** The backend answered that the order was already checked out (ORDER_FAILED_ALREADY_CHECKED_OUT). */
data object OrderCheckedOutError : Result()

/** The answer WalletSubmittableOrderDecorator reads as a wrong PIN (it asks for the PIN again). */
data object WalletTopUpSuccess : Result()
