// Stand-in for Amplify's Cognito session types: see stubs/com/amplifyframework/AmplifyException.kt.
package com.amplifyframework.auth.cognito

import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthSession

data class AWSCognitoUserPoolTokens(val accessToken: String?, val idToken: String?, val refreshToken: String?)

data class AuthSessionResult<T>(val value: T?, val error: AuthException?) {
    companion object {
        fun <T> success(value: T) = AuthSessionResult(value, null)
        fun <T> failure(error: AuthException) = AuthSessionResult<T>(null, error)
    }
}

/**
 * Unlike Amplify's Cognito session, there are no identity ID or AWS credentials results.
 */
class AWSCognitoAuthSession(
    isSignedIn: Boolean,
    val userSubResult: AuthSessionResult<String>,
    val userPoolTokensResult: AuthSessionResult<AWSCognitoUserPoolTokens>
) : AuthSession(isSignedIn) {
    override fun toString() = "AWSCognitoAuthSession{isSignedIn=$isSignedIn, userSub=${userSubResult.value}}"
}
