// Stand-in for the AWS SDK's client exceptions (com.amazonaws), which the Cognito stand-in
// (stubs/com/amplifyframework) puts as the cause of network-type failures.
package com.amazonaws

open class AmazonClientException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)

open class AmazonServiceException(val errorMessage: String?) : AmazonClientException(errorMessage ?: "")
