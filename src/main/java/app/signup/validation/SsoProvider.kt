/*
 * Sealed set of single sign-on providers, declared as the Google, Facebook and Apple objects.
 */
package app.signup.validation

sealed interface SsoProvider {

    object Google : SsoProvider
    object Facebook : SsoProvider
    object Apple : SsoProvider
}
