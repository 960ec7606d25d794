package app.profile3

import app.country.Country

/**
 * Implementers receive either a chosen Country or a dismissal via onDismiss.
 */
interface CountrySelectionListener {
    fun onCountrySelected(country: Country?)
    fun onDismiss()
}
