/*
 * Closed set of login stages: idle, awaiting a one-time code for an email, or one of four error
 * kinds.
 */
package login

sealed class LoginStep {
    data class OtpVerificationRequired(
        val email: String,
    ) : LoginStep()

    object Idle : LoginStep()

    sealed class LoginError : LoginStep() {
        object UnknownError : LoginError()
        object OtherError : LoginError()
        object RejectedError : LoginError()
        object TimeoutError : LoginError()
    }
}
