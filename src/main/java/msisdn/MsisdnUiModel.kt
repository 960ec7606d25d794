/*
 * Holds phone-number entry state: the chosen country, the typed number and its current status.
 */
package msisdn

import app.country.Country as Country2

data class MsisdnUiModel(
    val country: Country2,
    val phoneNumber: String,
    val status: Status
) {
    /**
     * Only Success carries data, the resulting msisdn. Every other status is a stateless
     * singleton, so any two instances of it compare equal.
     */
    sealed class Status {
        object GenericError : Status()
        object Empty : Status()
        object Invalid : Status()
        object ServerError : Status()
        object Rejected : Status()
        object Loading : Status()
        object Editing : Status()
        object InputDisabled : Status()
        data class Success(val msisdn: String) : Status()
    }
}
