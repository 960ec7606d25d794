package common

import com.velrilia.mobility.app.country.api.model.Country

/**
 * Where the profile screen (email/profile/presentation) leads: ProfileController implements it,
 * EmailProfilePresenter calls it.
 */
interface ProfileNavigation {
    fun onCountryClicked(country: Country)
    fun onTermsRequested()
    fun onDismiss()
    fun onEmailChangeRequested()
    fun onMsisdnVerificationRequested(msisdn: String)
    fun onSupportRequested()
    fun onPasswordChangeRequested()
    fun onLogoutRequested()
    fun onDeleteAccountRequested()
}
