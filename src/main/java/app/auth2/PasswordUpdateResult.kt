/*
 * An update is either Updated or one of four Failed cases; only InvalidCurrentPassword keeps a
 * nullable reason.
 */
package app.auth2

sealed class PasswordUpdateResult {
  object Updated : PasswordUpdateResult()

  sealed class Failed : PasswordUpdateResult() {
    data class InvalidCurrentPassword(val errorReason: String?) : Failed()
    object Throttled : Failed()
    object Unauthorized : Failed()
    object Unknown : Failed()
  }
}
