/*
 * Deprecated contract that exposes a description and builds navigation directions for an optional
 * country.
 */
package app.country.preselect

import androidx.navigation.NavDirections
import com.velrilia.mobility.app.country.api.model.Country

@Deprecated("Deprecated")
interface CountryPicker {

    val description: String
    fun buildCountryItem(country: Country?): NavDirections

}
