package jalbenix

import app.otp4.OtpRepository
import phone.PhoneNumber
import java.io.IOException

class JalbeNixViewModel(
    private val otpService: OtpRepository,
) {
    class VerifyMsisdnContinuation(private val viewModel: JalbeNixViewModel, private val msisdn: String) {
        suspend operator fun invoke(): BookingEffect {
            // Exhaustive `when` used as a value: a new OtpResult case won't compile until it is
            // mapped here.
            return when (
                viewModel.otpService.requestOtp(
                    OtpRepository.Identifier.Msisdn(PhoneNumber.parser.of(msisdn)),
                )
            ) {
                OtpRepository.OtpResult.Success -> {
                    // The effect carries the raw input string, not the parsed number.
                    BookingEffect.OtpMsisdnSentEffect(msisdn)
                }

                is OtpRepository.OtpResult.Failure.InvalidIdentifier -> {
                    BookingEffect.OtpDeliveryFailedEffect
                }

                // Throttled surfaces as a generic error; only Blocked shows the limit-reached
                // effect.
                OtpRepository.OtpResult.Failure.Throttled -> {
                    BookingEffect.ErrorEffect(IOException())
                }

                OtpRepository.OtpResult.Failure.Blocked -> {
                    BookingEffect.OtpLimitReachedEffect
                }

                is OtpRepository.OtpResult.Failure.UnknownFailure -> {
                    BookingEffect.ErrorEffect(IllegalStateException())
                }
            }
        }
    }
}
