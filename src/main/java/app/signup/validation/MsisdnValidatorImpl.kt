/*
 * Validates a phone number by joining it to a plus-prefixed country code, parsing the result
 * through PhoneNumberService and checking it with isValidNumber. A Valid result carries an MSISDN
 * rebuilt from the parsed number. Every failure path returns Invalid with the original country
 * code and number.
 */
package app.signup.validation

import app.payment3.PhoneNumberService
import app.signup.validation.MsisdnValidator.MsisdnValidity
import com.google.i18n.phonenumbers.NumberParseException

class MsisdnValidatorImpl(
    private val phoneNumberUtilWrapper: PhoneNumberService
) : MsisdnValidator {

    override fun validate(countryCode: String, phoneNumber: String): MsisdnValidity {
        // A country code without a leading plus is rejected without parsing: "46" fails here,
        // while "+46" goes on to be parsed.
        return if (!countryCode.isBlank() && countryCode.startsWith("+")) {
            val parsedPhoneNumber = parsePhoneNumber(countryCode, phoneNumber)

            if (parsedPhoneNumber != null && phoneNumberUtilWrapper.isValidNumber(parsedPhoneNumber)) {
                // The stored msisdn is rebuilt from the parsed number's country code and national number, not
                // from the raw input.
                val msisdn = "+${parsedPhoneNumber.countryCode}${parsedPhoneNumber.nationalNumber}"

                MsisdnValidity.Valid(msisdn = msisdn)
            } else {
                MsisdnValidity.Invalid(
                    countryCode = countryCode,
                    phoneNumber = phoneNumber
                )
            }
        } else {
            MsisdnValidity.Invalid(
                countryCode = countryCode,
                phoneNumber = phoneNumber
            )
        }
    }

    /**
     * Public helper that returns null instead of throwing when either the country code or the
     * number cannot be parsed.
     */
    fun parsePhoneNumber(countryCode: String, phoneNumber: String): com.google.i18n.phonenumbers.Phonenumber.PhoneNumber? {
        return try {
            // "+46".toInt() gives 46; a non-numeric code throws NumberFormatException, which is
            // caught below and becomes null.
            val countryCodeInt = countryCode.toInt()

            // The second argument comes from the numeric country code through
            // getRegionCodeForCountryCode2. The first is the full plus-prefixed string.
            phoneNumberUtilWrapper.parseNumber(
                "$countryCode$phoneNumber",
                phoneNumberUtilWrapper.getRegionCodeForCountryCode2(countryCodeInt)
            )
        } catch (e: NumberParseException) {
            null
        } catch (e: NumberFormatException) {
            null
        }
    }
}
