/*
 * Outcomes of a reset request that the store hands to its effects: success, an OTP step for an
 * email, or a specific Failure.
 */
package app.screen2

sealed class ResetPasswordResult {
    object Success : ResetPasswordResult()
    data class OtpVerificationRequired(val email: String) : ResetPasswordResult()

    sealed class Failure : ResetPasswordResult() {
        object NetworkFailure : Failure()
        object InvalidEmailFailure : Failure()
        object TooManyAttemptsFailure : Failure()
        object UnknownFailure : Failure()

    }
}
