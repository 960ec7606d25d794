package app.signup.validation

interface SsoProvider {

    /**
     * Singleton objects, so equality in provider lists is by identity.
     */
    object Provider1 : SsoProvider
    object Provider2 : SsoProvider
    object Provider3 : SsoProvider
}
