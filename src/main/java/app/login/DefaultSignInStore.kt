/*
 * Supplies the concrete store by passing its cognito wrapper, email validator and backend sign-in
 * flow unchanged to SignInStore, adding no behaviour.
 */
package app.login

import app.auth2.CognitoWrapper
import app.signup.validation.EmailValidator
import auth.signin.SignInFlow

internal class DefaultSignInStore(
    cognitoWrapper: CognitoWrapper,
    emailValidator: EmailValidator,
    backendSignInUseCase: SignInFlow,
) : SignInStore(
        cognitoWrapper = cognitoWrapper,
        emailValidator = emailValidator,
        backendSignInUseCase = backendSignInUseCase,
    )
