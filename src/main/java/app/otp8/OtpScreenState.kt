/*
 * Sealed OTP screen state: an initial object, then Content with the code, its validity, error and
 * loading flags.
 */
package app.otp8

sealed class OtpScreenState {
    object OtpInitial : OtpScreenState()

    data class Content(
        val shouldShowOtpError: Boolean,
        val otp: String,
        val isOtpValid: Boolean,
        val isLoading: Boolean
    ) : OtpScreenState() {
        /**
         * Computed at construction, so copy() recomputes it from the new otp.
         */
        val isOtpNotEmpty: Boolean = otp.isNotEmpty()
    }

}
