/*
 * Checks a country code and a phone number together. The result is Valid with an MSISDN string, or
 * Invalid holding the inputs.
 */
package app.signup.validation

interface MsisdnValidator {

    fun validate(countryCode: String, phoneNumber: String): MsisdnValidity

    sealed class MsisdnValidity {
        data class Invalid(val countryCode: String?, val phoneNumber: String?) : MsisdnValidity()
        data class Valid(val msisdn: String) : MsisdnValidity()
    }
}
