/*
 * Turns any auth-related Throwable, or null, into an AuthFailure category and logs every mapping
 * at warn level. Known Amplify Cognito service exceptions map directly, a generic AuthException is
 * classified by its cause, and anything else counts as a network failure when it is an
 * AmazonClientException or IOException and as Other otherwise. The returned failure always carries
 * a non-null Throwable, so callers can surface or rethrow it.
 */
package app.auth2

import aws.sdk.kotlin.services.cognitoidentityprovider.model.ExpiredCodeException
import aws.sdk.kotlin.services.cognitoidentityprovider.model.UserLambdaValidationException

import com.amazonaws.AmazonClientException
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.cognito.exceptions.service.AliasExistsException
import com.amplifyframework.auth.cognito.exceptions.service.CodeDeliveryFailureException
import com.amplifyframework.auth.cognito.exceptions.service.CodeExpiredException
import com.amplifyframework.auth.cognito.exceptions.service.CodeMismatchException
import com.amplifyframework.auth.cognito.exceptions.service.FailedAttemptsLimitExceededException
import com.amplifyframework.auth.cognito.exceptions.service.InvalidAccountTypeException
import com.amplifyframework.auth.cognito.exceptions.service.InvalidParameterException
import com.amplifyframework.auth.cognito.exceptions.service.InvalidPasswordException
import com.amplifyframework.auth.cognito.exceptions.service.LimitExceededException
import com.amplifyframework.auth.cognito.exceptions.service.PasswordResetRequiredException
import com.amplifyframework.auth.cognito.exceptions.service.ResourceNotFoundException
import com.amplifyframework.auth.cognito.exceptions.service.UserNotConfirmedException
import com.amplifyframework.auth.cognito.exceptions.service.UserNotFoundException
import com.amplifyframework.auth.cognito.exceptions.service.UsernameExistsException
import com.amplifyframework.auth.exceptions.NotAuthorizedException
import com.amplifyframework.auth.exceptions.SessionExpiredException
import com.amplifyframework.auth.exceptions.SignedOutException
import com.amplifyframework.auth.exceptions.UnknownException

import java.io.IOException

import mu.KotlinLogging

/**
 * Private logger used only for the mapping warning below, apart from the package-wide one.
 */
private val log = KotlinLogging.logger {}

/**
 * Declared on a nullable receiver so that a missing exception can be mapped as well.
 */
internal fun Throwable?.mapError(): AuthFailure {
  val throwable = this
  // Branch order matters because when takes the first match: the specific types sit above the
  // broad AuthException branch, so any of them that is also an AuthException is mapped by its own
  // type, not by its cause. For example, an ExpiredCodeException gives OtpExpired here directly.
  val failure = when (throwable) {
    is NotAuthorizedException -> AuthFailure.NotAuthorized(throwable)
    is ExpiredCodeException -> AuthFailure.OtpExpired(throwable)
    is AliasExistsException -> AuthFailure.UserExists(throwable)
    is CodeDeliveryFailureException -> AuthFailure.Other(throwable)
    is CodeExpiredException -> AuthFailure.OtpExpired(throwable)
    is CodeMismatchException -> AuthFailure.OtpMismatch(throwable)
    is FailedAttemptsLimitExceededException -> AuthFailure.Other(throwable)
    is InvalidAccountTypeException -> AuthFailure.Other(throwable)
    is InvalidParameterException -> AuthFailure.InvalidParameter(throwable)
    is InvalidPasswordException -> AuthFailure.Other(throwable)
    is LimitExceededException -> AuthFailure.LimitReached(throwable)
    is PasswordResetRequiredException -> AuthFailure.Other(throwable)
    is ResourceNotFoundException -> AuthFailure.Other(throwable)
    is SessionExpiredException -> AuthFailure.Other(throwable)
    is SignedOutException -> AuthFailure.Other(throwable)
    is UnknownException -> AuthFailure.Other(throwable)
    is UsernameExistsException -> AuthFailure.UserExists(throwable)
    is UserNotConfirmedException -> AuthFailure.UserNotConfirmed(throwable)
    is UserNotFoundException -> AuthFailure.UserNotFound(throwable)
    is AuthException -> when (throwable.cause) {
      is NotAuthorizedException -> AuthFailure.NotAuthorized(throwable)
      is LimitExceededException -> AuthFailure.LimitReached(throwable)
      is ExpiredCodeException -> AuthFailure.OtpExpired(throwable)
      is CodeMismatchException -> AuthFailure.OtpMismatch(throwable)
      is UserLambdaValidationException -> AuthFailure.Other(throwable)

      is AmazonClientException, is IOException -> AuthFailure.Network2(throwable)
      // A missing cause and an unmatched cause both give Other, and in every cause-based case the
      // stored Throwable is the outer AuthException, not its cause.
      null -> AuthFailure.Other(throwable)
      else -> AuthFailure.Other(throwable)
    }

    else -> {
      // Outside the AuthException family the Throwable itself is tested, so a raw IOException
      // becomes Network2.
      if (throwable is AmazonClientException || throwable is IOException) {
        AuthFailure.Network2(throwable)
      } else {
        if (throwable != null) {
          AuthFailure.Other(throwable)
        } else {
          // A null receiver gets a made-up IllegalStateException so that the failure still holds a
          // Throwable to report.
          AuthFailure.Other(IllegalStateException("AWS Cognito error occurred but no exception was given"))
        }
      }
    }
  }

  val message = "Mapped exception to CognitoError=$failure"
  // Wrapping the original in a RuntimeException makes the log show the stack of this mapping call,
  // with the original exception as its cause.
  log.warn(
    RuntimeException(
      message,
      throwable,
    ),
  ) { message }

  return failure
}
