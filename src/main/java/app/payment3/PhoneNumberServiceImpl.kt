/*
 * Delegates each call to one PhoneNumberUtil instance; parseMsisdn alone adds logic, forcing an
 * international form, parsing without a default region, and returning null instead of throwing
 * when parsing fails.
 */
package app.payment3

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat
import com.google.i18n.phonenumbers.AsYouTypeFormatter

class PhoneNumberServiceImpl: PhoneNumberService {
    /**
     * Obtained once per service instance from the library's shared singleton.
     */
    val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()

    override fun getSupportedRegions2() : Set<String>
        = phoneUtil.supportedRegions

    override fun getRegionCodeForCountryCode2(countryCallingCode: Int): String
        = phoneUtil.getRegionCodeForCountryCode(countryCallingCode)

    @Throws(NumberParseException::class)
    override fun parseNumber(numberToParse: String, defaultRegion: String): PhoneNumber
        = phoneUtil.parse(numberToParse, defaultRegion)

    override fun parseMsisdn(msisdn: String): PhoneNumberService.ParsedMsisdn? {
        // Parsing with a null default region needs a leading plus, so bare digits get one;
        // rawMsisdn still keeps the caller's original text.
        val prefixedMsisdn = if (msisdn.startsWith('+')) msisdn else "+$msisdn"
        return try {
            // Example: "447700900123" becomes "+447700900123", giving countryCode 44, regionCode
            // "GB" and nationalNumber 7700900123.
            phoneUtil.parse(prefixedMsisdn, null).let { parsed ->
                PhoneNumberService.ParsedMsisdn(
                    countryCode = parsed.countryCode,
                    regionCode = phoneUtil.getRegionCodeForCountryCode(parsed.countryCode)!!,
                    nationalNumber = parsed.nationalNumber,
                    rawMsisdn = msisdn)
            }
        } catch (nfe: NumberParseException) {
            // Only NumberParseException becomes null; any other exception still reaches the
            // caller.
            null
        }
    }

    override fun getAsYouTypeFormatter2(regionCode: String): AsYouTypeFormatter
        = phoneUtil.getAsYouTypeFormatter(regionCode)

    override fun isValidNumber(phoneNumber: PhoneNumber): Boolean
        = phoneUtil.isValidNumber(phoneNumber)

    override fun getCountryCodeForRegion(regionCode: String): Int
        = phoneUtil.getCountryCodeForRegion(regionCode)

    override fun formatNumber(
        phoneNumber: PhoneNumber,
        international: PhoneNumberFormat
    ): String
       = phoneUtil.format(phoneNumber, international)
}
