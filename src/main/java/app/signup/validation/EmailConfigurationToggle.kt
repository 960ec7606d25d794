/*
 * Holds the signup flags for email, zip code and MSISDN, plus the SSO providers on offer.
 */
package app.signup.validation

data class EmailConfigurationToggle(
    val isEmailSignupEnabled: Boolean,
    val isZipCodeEnabled: Boolean,
    val isMsisdnEnabled: Boolean,
    val ssoProviders: List<SsoProvider>
)
