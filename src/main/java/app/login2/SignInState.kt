/*
 * Screen state for password sign-in; Content is the form that every reducer branch copies.
 */
package app.login2

sealed class SignInState {
    data class Content constructor(
            val shouldShowPasswordError: Boolean,
            val password: String,
            val isPasswordValid: Boolean,
            val isLoading: Boolean
    ) : SignInState() {
        val hasPassword = password.isNotEmpty()

        /**
         * Masks the password so logging a state never prints it.
         */
        override fun toString(): String =
            "Content(shouldShowPasswordError=$shouldShowPasswordError, password=***, " +
                "isPasswordValid=$isPasswordValid, isLoading=$isLoading)"
    }
}
