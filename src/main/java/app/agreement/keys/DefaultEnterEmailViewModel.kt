/*
 * Concrete, closed subclass of EnterEmailViewModel that passes its three dependencies straight to
 * the open base class and adds no behaviour of its own.
 */
package app.agreement.keys

import app.coroutines.DispatcherSet
import app.otp4.OtpRepository
import app.signup.validation.EmailValidator

internal class DefaultEnterEmailViewModel constructor(
    otpService: OtpRepository,
    emailValidator: EmailValidator,
    dispatcherProvider: DispatcherSet,
) : EnterEmailViewModel(
    otpService = otpService,
    emailValidator = emailValidator,
    dispatcherProvider = dispatcherProvider,
)
