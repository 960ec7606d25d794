/*
 * Login outcome; Success carries a token, and only the credential failure keeps a nullable reason.
 */
package app.auth2

sealed class LoginResult {
  sealed class Failure : LoginResult() {
    data class IncorrectUsernameOrPassword(val errorReason: String?) : Failure()
    object Blocked : Failure()
    object Unspecified : Failure()
  }

  data class Success(val token: String) : LoginResult()
}
