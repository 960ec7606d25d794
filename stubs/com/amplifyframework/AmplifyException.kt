// Stand-in for AWS Amplify for Android (com.amplifyframework), which signs users in against an AWS
// Cognito user pool: an outside service that can't be had here. Only the members the app calls,
// answering from the in-memory user pool in auth/cognito/CognitoUserPoolStandIn.kt.
package com.amplifyframework

open class AmplifyException(
    message: String,
    cause: Throwable?,
    val recoverySuggestion: String
) : Exception(message, cause) {
    constructor(message: String, recoverySuggestion: String) : this(message, null, recoverySuggestion)
}
