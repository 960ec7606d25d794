/*
 * A concrete SignUpViewModel that adds no behavior of its own and passes its Cognito wrapper and
 * both validators straight to the open base class.
 */
package login

import app.auth2.CognitoWrapper
import app.signup.validation.EmailValidator
import app.signup.validation.PasswordValidator

class DefaultSignUpViewModel (
  private val cognito: CognitoWrapper,
  private val emailValidator: EmailValidator,
  private val passwordValidator: PasswordValidator
) : SignUpViewModel(cognito, emailValidator,  passwordValidator)
