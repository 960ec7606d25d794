// Stand-in for Amplify's Cognito service exceptions: see stubs/com/amplifyframework/AmplifyException.kt.
package com.amplifyframework.auth.cognito.exceptions.service

import com.amplifyframework.auth.AuthException

/**
 * Each exception here takes its message from the caller and shares one recovery suggestion,
 * whereas Amplify's Cognito service exceptions take a cause and set a fixed message and suggestion
 * of their own.
 */
open class AliasExistsException(message: String, cause: Throwable? = null) : AuthException(message, "See the attached service exception.", cause)
open class CodeDeliveryFailureException(message: String, cause: Throwable? = null) : AuthException(message, "See the attached service exception.", cause)
open class CodeExpiredException(message: String, cause: Throwable? = null) : AuthException(message, "See the attached service exception.", cause)
open class CodeMismatchException(message: String, cause: Throwable? = null) : AuthException(message, "See the attached service exception.", cause)
open class CodeValidationException(message: String, cause: Throwable? = null) : AuthException(message, "See the attached service exception.", cause)
open class FailedAttemptsLimitExceededException(message: String, cause: Throwable? = null) : AuthException(message, "See the attached service exception.", cause)
open class InvalidAccountTypeException(message: String, cause: Throwable? = null) : AuthException(message, "See the attached service exception.", cause)
open class InvalidParameterException(message: String, cause: Throwable? = null) : AuthException(message, "See the attached service exception.", cause)
open class InvalidPasswordException(message: String, cause: Throwable? = null) : AuthException(message, "See the attached service exception.", cause)
open class LimitExceededException(message: String, cause: Throwable? = null) : AuthException(message, "See the attached service exception.", cause)
open class PasswordResetRequiredException(message: String, cause: Throwable? = null) : AuthException(message, "See the attached service exception.", cause)
open class ResourceNotFoundException(message: String, cause: Throwable? = null) : AuthException(message, "See the attached service exception.", cause)
open class UserCancelledException(message: String, cause: Throwable? = null) : AuthException(message, "See the attached service exception.", cause)
open class UserNotConfirmedException(message: String, cause: Throwable? = null) : AuthException(message, "See the attached service exception.", cause)
open class UserNotFoundException(message: String, cause: Throwable? = null) : AuthException(message, "See the attached service exception.", cause)
open class UsernameExistsException(message: String, cause: Throwable? = null) : AuthException(message, "See the attached service exception.", cause)
