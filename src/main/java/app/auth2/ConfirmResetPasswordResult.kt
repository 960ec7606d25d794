/*
 * Outcome of confirming a password reset with a new password and a code: Complete, or one Failure
 * subtype. Because the class is sealed, when-expressions over it can cover every case.
 */
package app.auth2

sealed class ConfirmResetPasswordResult {
    data object Complete : ConfirmResetPasswordResult()

    sealed class Failure : ConfirmResetPasswordResult() {
        data object Generic : Failure()
        data object OtpExpired : Failure()
        data object LimitReached : Failure()
        data object InvalidParameter : Failure()
        data object OtpMismatch : Failure()
        data object Network2 : Failure()
    }
}
