/*
 * Adds nothing to ResetPasswordFeature; it only forwards the Cognito wrapper, password validator
 * and account repository.
 */
package account2

import app.account4.AccountRepository
import app.auth2.CognitoWrapper
import app.signup.validation.PasswordValidator

class SignInViewModel(
    cognitoWrapper: CognitoWrapper,
    passwordValidator: PasswordValidator,
    accountService: AccountRepository
) : ResetPasswordFeature(cognitoWrapper, passwordValidator, accountService) {

}
