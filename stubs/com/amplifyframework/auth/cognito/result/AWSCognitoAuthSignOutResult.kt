// Stand-in for Amplify's Cognito sign-out result: see stubs/com/amplifyframework/AmplifyException.kt.
package com.amplifyframework.auth.cognito.result

import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthSignOutResult

sealed class AWSCognitoAuthSignOutResult : AuthSignOutResult() {
    object CompleteSignOut : AWSCognitoAuthSignOutResult()
    /**
     * Amplify's PartialSignOut carries three typed errors instead.
     */
    data class PartialSignOut(val hostedUIError: AuthException?) : AWSCognitoAuthSignOutResult()
    data class FailedSignOut(val exception: AuthException) : AWSCognitoAuthSignOutResult()
}
