// Stand-in for Amplify's auth exceptions: see stubs/com/amplifyframework/AmplifyException.kt.
package com.amplifyframework.auth.exceptions

import com.amplifyframework.auth.AuthException

/**
 * Amplify's version also lets callers pass the recovery suggestion; here it is fixed.
 */
open class NotAuthorizedException(message: String = "Failed since user is not authorized.", cause: Throwable? = null) :
    AuthException(message, "Check whether the given values are correct and the user is authorized.", cause)
open class SessionExpiredException(message: String = "Your session has expired.", cause: Throwable? = null) :
    AuthException(message, "Sign in again.", cause)
open class SignedOutException(message: String = "You are currently signed out.") :
    AuthException(message, "Sign in and try again.")
open class UnknownException(message: String = "An unknown error occurred", cause: Throwable? = null) :
    AuthException(message, "See the attached exception.", cause)
