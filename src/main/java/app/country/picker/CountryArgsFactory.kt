/*
 * Implements CountryPicker by building navigation directions to the country picker action, which
 * carry an optional preselected country as their argument.
 */
package app.country.picker

import androidx.navigation.NavDirections

import android.os.Bundle

import com.velrilia.mobility.app.country.api.model.Country

import app.country.preselect.CountryPicker
import app.country.preselect.R

class CountryArgsFactory : CountryPicker {
    override fun buildCountryItem(country: Country?) : NavDirections  {
        return CountryArgs(country)
    }
    private class CountryArgs(val country: Country?) : NavDirections {
        override val actionId: Int = R.id.action_country_picker
        /**
         * Builds a new Bundle on every read, and a null country is stored under the key as a null
         * value.
         */
        override val arguments: Bundle get() {
            return androidx.core.os.bundleOf(
                "preSelectedCountry" to country,
            )
        }
    }

    override val description: String = R.id.action_country_picker.toString()

}
