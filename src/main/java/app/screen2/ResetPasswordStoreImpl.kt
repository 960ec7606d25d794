/*
 * Concrete store that passes its collaborators unchanged to ResetPasswordStore and adds no
 * behaviour.
 */
package app.screen2

import app.auth2.CognitoWrapper
import app.signup.validation.EmailValidator

class ResetPasswordStoreImpl(private val cognitoWrapper: CognitoWrapper, private val emailValidator: EmailValidator) :
    ResetPasswordStore(cognitoWrapper, emailValidator)
