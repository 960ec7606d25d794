/*
 * Models an account result as either Success carrying an account id or one of seven singleton
 * ErrorState cases, so a `when` over it can be exhaustive.
 */
package app.account3

sealed class AccountState {
    sealed class ErrorState : AccountState() {
        object Unauthenticated : ErrorState()
        object Expired : ErrorState()
        object Locked : ErrorState()
        object NetworkError : ErrorState()
        object Timeout : ErrorState()
        object ServerError : ErrorState()
        object Unknown : ErrorState()
    }

    data class Success(val accountId: String) : AccountState()
}
