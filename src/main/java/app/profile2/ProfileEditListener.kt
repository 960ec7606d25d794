/*
 * Callbacks for profile editing: navigation, terms, phone number, country choice, save, next,
 * resend, retry and dismiss.
 */
package app.profile2

import com.velrilia.mobility.app.country.api.model.Country

interface ProfileEditListener {
    fun onBack()
    fun onTermsClicked()

    fun onMsisdnSubmitted(msisdn: String)

    fun onCountrySelected(country: Country)

    fun onSave()
    fun onNext()

    fun onResend()

    fun onRetry()
    fun onDismiss()
}
