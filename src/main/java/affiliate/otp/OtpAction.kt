package affiliate.otp

/**
 * Actions of the affiliate code step (BookingEffect -> OtpViewModel); IsRequestingOtp and IsVerifyingOtp are the
 * view model's own.
 */
sealed interface OtpAction {
    /** "Send a new code": enrols again, which mails a new code. */
    data object RequestOtp : OtpAction

    /** The entered code, to verify. */
    data class SubmitOtp(val code: String) : OtpAction
}
