// Stand-in for the AWS Kotlin SDK's Cognito exceptions the app checks for (see
// stubs/com/amplifyframework/AmplifyException.kt).
package aws.sdk.kotlin.services.cognitoidentityprovider.model

open class ExpiredCodeException(message: String) : RuntimeException(message)

open class UserLambdaValidationException(message: String) : RuntimeException(message)
