/*
 * Models user input: a dismiss action, confirm, resend, or an entered OTP string.
 */
package app.otp4

sealed class UserInput {
    sealed class UserInputAction : UserInput() {
        object Dismiss : UserInputAction()
    }

    object Confirm : UserInput()
    object Resend : UserInput()
    data class UserInputOtp(val otp: String) : UserInput()
}
