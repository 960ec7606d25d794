/*
 * Actions the country-code screen sends; a tapped country triggers the click handling.
 */
package app.countrycode

import com.velrilia.mobility.app.country.api.model.Country

sealed class CountryCodeAction {
    data class OnCountryClicked(val country: Country) : CountryCodeAction()
}
