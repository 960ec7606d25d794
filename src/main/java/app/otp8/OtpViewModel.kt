/*
 * Gives SignUpViewModel an OTP-specific type. It adds no members and passes each of its five
 * constructor dependencies unchanged to the superclass by name.
 */
package app.otp8

import app.account4.AccountRepository
import app.auth2.CognitoWrapper
import app.res3.GooglePayApi
import app.signup.validation.OtpValidator
import auth.signin.SignInFlow

class OtpViewModel(
    cognitoWrapper: CognitoWrapper,
    emailOtpValidator: OtpValidator,
    accountService: AccountRepository,
    googlePayService: GooglePayApi,
    backendSignInUseCase: SignInFlow,
) : SignUpViewModel(
    cognitoWrapper = cognitoWrapper,
    emailOtpValidator = emailOtpValidator,
    accountService = accountService,
    googlePayService = googlePayService,
    backendSignInUseCase = backendSignInUseCase,
)
