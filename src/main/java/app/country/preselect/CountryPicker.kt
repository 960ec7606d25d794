package app.country.preselect

import F2.s_2
import com.velrilia.mobility.app.country.api.model.Country

/**
 * Callers get a deprecation warning wherever this interface is used.
 */
@Deprecated("Deprecated")
interface CountryPicker {

    val description: String
    fun buildCountryItem(country: Country?): s_2

}
