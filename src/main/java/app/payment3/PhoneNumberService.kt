/*
 * Declares the phone number operations the app uses, mostly mirroring PhoneNumberUtil calls, plus
 * parseMsisdn, which returns a ParsedMsisdn or null.
 */
package app.payment3

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.Phonenumber
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat
import com.google.i18n.phonenumbers.AsYouTypeFormatter

interface PhoneNumberService {
    fun getSupportedRegions2(): Set<String>

    fun getRegionCodeForCountryCode2(countryCallingCode: Int): String

    fun getAsYouTypeFormatter2(regionCode: String): AsYouTypeFormatter

    @Throws(NumberParseException::class)
    fun parseNumber(numberToParse: String, defaultRegion: String): Phonenumber.PhoneNumber

    fun parseMsisdn(msisdn: String): PhoneNumberService.ParsedMsisdn?

    fun isValidNumber(phoneNumber: PhoneNumber): Boolean

    fun getCountryCodeForRegion(regionCode: String): Int

    fun formatNumber(
        phoneNumber: PhoneNumber,
        international: PhoneNumberFormat
    ): String

    data class ParsedMsisdn(
        val countryCode: Int,
        val regionCode: String,
        val nationalNumber: Long,
        val rawMsisdn: String
    ) {
        /**
         * Declared in the class body, so it is left out of equals, hashCode, toString and copy;
         * VelriliaMsisdn.parse runs on the first read of value and is then cached, with no
         * locking.
         */
        val unwiredMsisdn: Lazy<VelriliaMsisdn> = lazy(LazyThreadSafetyMode.NONE) {
            VelriliaMsisdn.parse(rawMsisdn)
        }
    }
}
