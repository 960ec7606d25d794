/*
 * Concrete view model that adds no behaviour; it passes its CognitoWrapper and both validators
 * straight to AuthViewModel's constructor.
 */
package app.otp3

import app.auth2.CognitoWrapper
import app.signup.validation.OtpValidator
import app.signup.validation.PasswordValidator

class DefaultAuthViewModel(
    private val cognitoWrapper2: CognitoWrapper,
    private val otpValidator2: OtpValidator,
    private val passwordValidator2: PasswordValidator
) :
    AuthViewModel(cognitoWrapper2, otpValidator2, passwordValidator2)
