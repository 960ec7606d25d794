package app.otp7

import androidx.navigation.NavDirections

/**
 * Factory interface for creating OTP screens.
 */
interface OtpScreenFactory {

    /**
     * Creates OTP screen.
     * @param email an email to request OTP for user
     * @param shouldImmediatelyRequestOtp whether should immediately request
     * @return screen for OTP
     */
    fun createScreen(email: String, shouldImmediatelyRequestOtp: Boolean): NavDirections
}
