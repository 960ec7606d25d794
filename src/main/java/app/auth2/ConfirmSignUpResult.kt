/*
 * Outcome of confirming a sign-up code: Done, or a SignUpFailure subtype. CognitoAuthImpl maps
 * Amplify results and AuthFailure errors onto these and falls back to SignUpGeneric.
 */
package app.auth2

sealed class ConfirmSignUpResult {
    object Done : ConfirmSignUpResult()
    sealed class SignUpFailure : ConfirmSignUpResult() {
        object SignUpNetwork : SignUpFailure()
        object SignUpLimitReached : SignUpFailure()
        object SignUpGeneric : SignUpFailure()
        object SignUpOtpMismatch : SignUpFailure()
        object SignUpOtpExpired : SignUpFailure()
        object SignUpInvalidParameter : SignUpFailure()
        object UserNotFound : SignUpFailure()
    }
}
