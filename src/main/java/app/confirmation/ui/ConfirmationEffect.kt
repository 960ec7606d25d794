/*
 * Defines the one-off outcomes the confirmation screen reacts to: a single success and a closed
 * set of failures, each of which the presenter routes to its own navigation call.
 */
package app.confirmation.ui

sealed class ConfirmationEffect {
    object Success : ConfirmationEffect()
    sealed class Failure : ConfirmationEffect() {
        object Locked : Failure()
        object Expired : Failure()
        object Unknown : Failure()
        data class IncorrectPassword(val reason: String?): Failure()
        object TooManyAttempts : Failure()
        object Resent : Failure()
        object NetworkError : Failure()
        object Blocked : Failure()
    }
}
