/*
 * Supplies a concrete SignInStore with the same constructor arguments, adding nothing.
 */
package app.login2

import app.auth2.CognitoWrapper
import auth.signin.SignInFlow

class DefaultSignInStore(cognitoWrapper: CognitoWrapper, backendSignInUseCase: SignInFlow) :
    SignInStore(cognitoWrapper, backendSignInUseCase)
