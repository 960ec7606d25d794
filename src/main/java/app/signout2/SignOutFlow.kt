package app.signout2

import androidx.appcompat.app.AppCompatActivity

interface SignOutFlow {

    /**
     * Begin sign out flow. This should give user opportunity to cancel sign out.
     *
     * @param activity Provides access to the current UI context.
     *
     * @return A [SignOutResult] indicating whether sign out was successful.
     */
    suspend fun runSignOut(activity: AppCompatActivity): SignOutResult

    /**
     * Possible sign-out flow results
     */
    sealed class SignOutResult {
        /**
         * Sign out success
         */
        object Success : SignOutResult()

        /**
         * Sign out failed
         * @param cause Cause of sign out failure
         */
        data class SignOutFailed(val cause: Throwable) : SignOutResult()

        /**
         * Sign out was cancelled before completion
         */
        object Cancelled : SignOutResult()
    }
}
