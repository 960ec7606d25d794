/*
 * Sorts authentication failures into ten cases, each keeping the original Throwable so callers can
 * branch on the kind and still inspect the error. errorCode reads the cause: a cause message
 * "A.B.C" gives "C", a message with no dot gives the whole message, and a null message or a cause
 * that is not an AmazonServiceException gives null.
 */
package app.auth2

import com.amazonaws.AmazonServiceException

sealed class AuthFailure {
  /**
   * errorCode reads the cause of this throwable, not the throwable itself.
   */
  abstract val throwable: Throwable

  data class InvalidParameter(override val throwable: Throwable) : AuthFailure()
  data class LimitReached(override val throwable: Throwable) : AuthFailure()
  data class Network2(override val throwable: Throwable) : AuthFailure()
  data class NotAuthorized(override val throwable: Throwable) : AuthFailure()
  data class Other(override val throwable: Throwable) : AuthFailure()
  data class OtpExpired(override val throwable: Throwable) : AuthFailure()
  data class OtpMismatch(override val throwable: Throwable) : AuthFailure()
  data class UserExists(override val throwable: Throwable) : AuthFailure()
  data class UserNotConfirmed(override val throwable: Throwable) : AuthFailure()
  data class UserNotFound(override val throwable: Throwable) : AuthFailure()

  // Taken from the service error message of the cause, split on '.'
  val errorCode: String?
    get() = (throwable.cause as? AmazonServiceException)
      ?.errorMessage
      ?.split('.')
      ?.lastOrNull()
}
