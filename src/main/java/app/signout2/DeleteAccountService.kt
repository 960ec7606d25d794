package app.signout2

/**
 * Handles sending account deletion commands to the API layer.
 */
interface DeleteAccountService {
    /**
     * Attempt to disable the user's account.
     *
     * @return [DeleteAccountResult] object representing the result of the account disable attempt.
     */
    suspend fun deleteUserAccount(): DeleteAccountResult

    /**
     * Possible results of sending a account disable request to the API.
     */
    sealed interface DeleteAccountResult {
        /**
         * Action completed successfully.
         */
        object Success : DeleteAccountResult

        /**
         * Action accepted but not completed.
         */
        object Accepted : DeleteAccountResult

        /**
         * Account deletion did not occur.
         */
        sealed interface Failure : DeleteAccountResult {
            /**
             * Unexpected error response received.
             */
            object Unexpected : Failure

            /**
             * Network error encountered.
             */
            object Network : Failure

            /**
             * Unexpected error encountered sending request to API.
             */
            @JvmInline
            value class Other(val throwable: Throwable) : Failure
        }
    }
}
