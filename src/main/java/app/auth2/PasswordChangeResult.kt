/*
 * Password change ends as Changed, Unchanged, or one of six Rejected causes, and only the
 * credential case carries a nullable reason. Matching on Rejected covers all six at once.
 */
package app.auth2

sealed class PasswordChangeResult {
  object Changed : PasswordChangeResult()
  object Unchanged : PasswordChangeResult()

  sealed class Rejected : PasswordChangeResult() {
    data class IncorrectUsernameOrPassword(val errorReason: String?) : Rejected()
    object Locked : Rejected()
    object Expired : Rejected()
    object Mismatch : Rejected()
    object TooWeak : Rejected()
    object NotAllowed : Rejected()
  }
}
