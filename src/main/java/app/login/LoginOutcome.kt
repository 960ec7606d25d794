/*
 * Lists the possible results of a login attempt: success, a closed set of failure reasons, missing
 * profile data, an unregistered account, cancellation, or a still pending attempt.
 */
package app.login

sealed class LoginOutcome {
    object LoginSucceeded: LoginOutcome()
    sealed class LoginFailure: LoginOutcome() {
        object UnknownError : LoginFailure()
        object NetworkError : LoginFailure()
        object Timeout : LoginFailure()
        object AccountBlocked : LoginFailure()
        /**
         * The reason is nullable, so this failure can arrive without any text.
         */
        data class IncorrectEmailOrPassword(val reason: String?) : LoginFailure()
        object AccountLocked : LoginFailure()
        data class OtpVerificationRequired(val email: String): LoginFailure()
        object UnsupportedChallenge : LoginFailure()
    }
    data class MissingProfileAttributes(
        val givenName: String?,
        val familyName: String?,
        val zipCode: String?,
        val msisdn: String?
    ): LoginOutcome()
    object NotRegistered : LoginOutcome()
    object Cancelled : LoginOutcome()
    object Pending : LoginOutcome()
}
