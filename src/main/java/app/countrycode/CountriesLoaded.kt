package app.countrycode

import com.velrilia.mobility.app.country.api.model.Country

/**
 * The loaded, prioritized country list; the reducer shows it and ends loading.
 */
data class CountriesLoaded(val countries: List<Country>) : CountryCodeAction()
