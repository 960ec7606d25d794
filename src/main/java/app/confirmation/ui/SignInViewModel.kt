/*
 * Declares a sign-in view model that adds no behaviour of its own: every constructor dependency is
 * forwarded by name to ChangeEmailOtpViewModel, so all validation, OTP and account logic comes
 * from that parent.
 */
package app.confirmation.ui

import app.account4.AccountRepository
import app.auth2.CognitoWrapper
import app.coroutines.DispatcherSet
import app.otp4.OtpRepository
import app.signup.validation.OtpValidator
import app.signup.validation.PasswordValidator

internal class SignInViewModel(
  cognitoWrapper: CognitoWrapper,
  otpValidator: OtpValidator,
  accountService: AccountRepository,
  passwordValidator: PasswordValidator,
  otpService: OtpRepository,
  dispatcherProvider: DispatcherSet
) : ChangeEmailOtpViewModel(
  cognitoWrapper = cognitoWrapper,
  otpValidator = otpValidator,
  otpService = otpService,
  accountService = accountService,
  passwordValidator = passwordValidator,
  dispatcherProvider = dispatcherProvider
)
