/*
 * Outcomes of a sign-in attempt, pushed once per finished remote attempt on the store's effect
 * stream.
 */
package app.login2

sealed class SignInEffect {
    object Success : SignInEffect()

    sealed class Failure : SignInEffect() {
        data class IncorrectEmailOrPassword(val reason: String?) : Failure()
        object UserNotFound : Failure()
        object EmailNotVerified : Failure()
        object UnknownError : Failure()
        object NetworkError : Failure()

        /**
         * Declared inside Failure but extends SignInEffect, so an is Failure check misses it.
         */
        data class MissingProfileAttributes(
            val givenName: String?,
            val familyName: String?,
            val zipCode: String?,
            val msisdn: String?
        ) : SignInEffect()
    }
}
