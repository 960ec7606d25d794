package app.profile.nav

/** Where the profile's phone verification (email/profile/msisdn) leads: MSISDNVerificationController implements it. */
interface ProfileNavigation {
    fun navigateBack()
}
