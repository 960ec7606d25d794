/*
 * Sole screen state: the country list plus a loading flag that switches between spinner and list.
 */
package app.countrycode

import com.velrilia.mobility.app.country.api.model.Country

sealed class CountryCodeState {
    data class Content(val countries: List<Country>, val isLoading: Boolean) : CountryCodeState()
}
