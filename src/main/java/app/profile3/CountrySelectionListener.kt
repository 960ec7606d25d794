/*
 * Callback for a chosen country, which may be null, or a dismissal.
 */
package app.profile3

import com.velrilia.mobility.app.country.api.model.Country

interface CountrySelectionListener {
    fun onCountrySelected(country: Country?)
    fun onDismiss()
}
