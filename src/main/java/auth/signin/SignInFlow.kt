/*
 * Contract for reporting sign-in status through a single-value Single: either Success, or a
 * SignInFailure that holds the backend ErrorState, the profile fields read so far, or
 * NoCognitoProfile.
 */
package auth.signin

import app.account3.AccountState
import io.reactivex.Single

interface SignInFlow {
    fun observeSignInState(): Single<SignInState>

    sealed interface SignInState {
        data object Success : SignInState

        sealed class SignInFailure : SignInState {
            data class BackendError(val error: AccountState.ErrorState) :
                SignInFailure()

            data class MissingProfileAttributes(
                val givenName: String?,
                val familyName: String?,
                val zipCode: String?,
                val msisdn: String?
            ) : SignInFailure()

            data object NoCognitoProfile : SignInFailure()
        }
    }
}
