/*
 * Outcomes of password operations: an OTP sent to an email, completion, or a failure kind.
 */
package account2

internal sealed class PasswordEffect {

  data class OTPSent(val email: String) : PasswordEffect()

  object Completed : PasswordEffect()

  sealed class Failure : PasswordEffect() {
    object NetworkError : Failure()

    /**
     * The only failure carrying detail; its reason may be null.
     */
    data class InvalidCurrentPassword(val reason: String?) : Failure()

    object Unauthorized : Failure()

    object ServerError : Failure()

    object Offline : Failure()

    object UnknownError : Failure()
  }
}
