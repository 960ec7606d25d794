/*
 * Formats a phone number for a country and region, and returns the text, its MSISDN validity and a
 * new selection index.
 */
package app.signup.validation

interface MsisdnFormatter {

    fun format(
        countryCode: String,
        regionCode: String,
        phoneNumber: String,
        oldSelectionIndex: Int?,
        currentSelectionIndex: Int?
    ): MsisdnFormatAndValidity

    data class MsisdnFormatAndValidity(
        val formattedPhoneNumber: String,
        val validity: MsisdnValidator.MsisdnValidity,
        val newSelectionIndex: Int?
    )

}
