/*
 * One-off effects for the view: a picked country to hand back, or a default error dialog.
 */
package app.countrycode

import com.velrilia.mobility.app.country.api.model.Country

sealed class CountryCodeEffect {
    data class CountryClickSuccess(val country: Country) : CountryCodeEffect()
    sealed class ErrorEffect : CountryCodeEffect() {
        object DefaultErrorEffect : ErrorEffect()
    }
}
