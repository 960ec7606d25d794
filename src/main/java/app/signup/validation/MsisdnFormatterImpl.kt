package app.signup.validation

import app.payment3.PhoneNumberService

class MsisdnFormatterImpl(
    private val msisdnValidator: MsisdnValidator,
    private val phoneNumberUtilWrapper: PhoneNumberService
) : MsisdnFormatter {

    override fun format(
        countryCode: String,
        regionCode: String,
        phoneNumber: String,
        oldSelectionIndex: Int?,
        currentSelectionIndex: Int?
    ): MsisdnFormatter.MsisdnFormatAndValidity {

        val countryCodeWithPhone = "$countryCode$phoneNumber"
        // Strips every non-digit except a leading plus, e.g. "+46" plus "70-123 45" gives
        // "+467012345".
        val pureCountryCodeWithPhone = Regex("(?!^\\+)\\D").replace(
            countryCodeWithPhone,
            ""
        )

        // Characters are fed in one at a time and only the last result is kept, so the stripped
        // text needs at least one character.
        val formattedPhoneNumber = phoneNumberUtilWrapper.getAsYouTypeFormatter2(regionCode)
            ?.let { asYouTypeFormatter ->
                val formattedValue = pureCountryCodeWithPhone
                    .map { digit ->
                        asYouTypeFormatter.inputDigit(digit)
                    }
                    .last()!!

                // Drops the country code's length from the front, so the formatted output must be
                // at least that long.
                formattedValue.substring(countryCode.length, formattedValue.length).trim()
            }
            ?: let {
                logger.error {
                    "No formatter found for phoneNumber=$phoneNumber and countryCode=$countryCode, regionCode=$regionCode"
                }

                phoneNumber
            }

        // Validity is checked against the formatted text, not the raw input.
        val validity = msisdnValidator.validate(
            countryCode = countryCode,
            phoneNumber = formattedPhoneNumber
        )
        val newSelectionIndex = calculateSelectionIndex(
            oldText = phoneNumber,
            newText = formattedPhoneNumber,
            oldSelection = oldSelectionIndex ?: 0,
            currentSelection = currentSelectionIndex ?: 0
        )

        return MsisdnFormatter.MsisdnFormatAndValidity(
            formattedPhoneNumber = formattedPhoneNumber,
            validity = validity,
            newSelectionIndex = newSelectionIndex
        )
    }

    companion object MSISDN_FORMATTER {

        /**
         * Computes the selection index in the formatted text, moving it past a separator
         * that formatting placed right before it.
         *
         * @param oldText The text as entered by the user.
         * @param newText The formatted text.
         * @param oldSelection The index of the selection from the last keystroke.
         * @param currentSelection The current index of the selection.
         */
        private fun calculateSelectionIndex(
            oldText: String,
            newText: String,
            oldSelection: Int,
            currentSelection: Int
        ): Int {
            // A cursor at or past the old text's end moves to the end of the new text.
            return if (currentSelection < oldText.length) {
                val isValidIndex = currentSelection - 1 in newText.indices

                val isKeyboardAdding = oldSelection <= currentSelection

                // E.g. old "7012", new "70 12", cursor 3: newText[2] is a space, so the cursor
                // moves to 4, between '1' and '2'.
                return if (isValidIndex && !newText[currentSelection - 1].isDigit() && isKeyboardAdding) {
                    // Must be a separator we can safely increment the selection index by +1.
                    currentSelection + 1
                } else {
                    currentSelection
                }
            } else {
                newText.length
            }
        }
    }
}
