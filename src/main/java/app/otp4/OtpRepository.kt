package app.otp4

import phone.PhoneNumber

/**
 * OtpResult carries the outcome, so a `when` over Failure must handle all four sealed cases or add
 * `else`.
 */
interface OtpRepository {
    sealed interface OtpResult {
        object Success : OtpResult

        sealed interface Failure : OtpResult {
            object Throttled : Failure

            object Blocked : Failure

            data class InvalidIdentifier(val reason: String?) : Failure

            data class UnknownFailure(val reason: Throwable?) : Failure
        }
    }

    /**
     * Used as argument to [requestOtp]. Valid values are:
     * - [Msisdn] is a valid MSISDN (phone number)
     * - [Email] is a valid email address
     */
    sealed interface Identifier {
        /**
         * Both identifier payloads are nullable, so implementations must handle a null number or
         * email.
         */
        data class Msisdn(val msisdn: PhoneNumber?) : Identifier
        data class Email(val email: String?) : Identifier
    }

    suspend fun requestOtp(identifier: Identifier): OtpResult
}
