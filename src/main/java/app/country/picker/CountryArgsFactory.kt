package app.country.picker

import F2.s_2

import android.os.Bundle

import com.velrilia.mobility.app.country.api.model.Country

import app.country.preselect.CountryPicker
import app.country.preselect.R

class CountryArgsFactory : CountryPicker {
    override fun buildCountryItem(country: Country?) : s_2  {
        return CountryArgs(country)
    }
    private class CountryArgs(val country: Country?) : s_2 {
        override val actionId: Int = R.id.action_country_picker
        override val arguments: Bundle get() {
            // Anything that reads this bundle must use the same key, "preSelectedCountry".
            return androidx.core.os.bundleOf(
                "preSelectedCountry" to country,
            )
        }
    }

    /**
     * The action id number rendered as decimal text.
     */
    override val description: String = R.id.action_country_picker.toString()

}
