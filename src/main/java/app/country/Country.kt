package app.country

import android.content.Context
import android.os.Parcelable
import app.ext.currentLocale
import app.payment3.PhoneNumberService
import kotlinx.parcelize.Parcelize
import java.util.Locale

/**
 * This data class represents a country for the phone picker and contains the country's phone code
 * and the name within the selected locale.
 *
 * It can be built using the createFromLocale method which requires the phone code, the two letter
 * country code and a locale for the country's name.
 */
@Parcelize
data class Country(
    /**
     * The telephonic code e.g. "+44"
     */
    val countryCode: String,
    /**
     * The two letter country code e.g. "GB"
     */
    val regionCode: String,
    /**
     * The country's name: e.g. "United Kingdom"
     */
    val countryName: String,
    /**
     * The category of the country: e.g. "C"
     */
    val category: String
) : Comparable<Country>, Parcelable {

    /**
     * Orders by name with plain String.compareTo, which is case-sensitive and not locale-aware.
     * Equality still compares all four fields.
     */
    override fun compareTo(another: Country): Int = countryName.compareTo(another.countryName)

    companion object CountryCompanion {
        /**
         * Method used to create a country based on a phone country code and the region code. This
         * method uses the given locale to generate the name of the country; the category is the
         * first letter of that name.
         */
        @JvmStatic
        fun createFromLocale(countryCode: String, regionCode: String, locale: Locale): Country {
            // The region code must yield a non-empty display name, since substring(0, 1) throws on
            // an empty one.
            val displayName = Locale("", regionCode).getDisplayCountry(locale)
            // The first UTF-16 char of the localized name, e.g. "United Kingdom" gives "U".
            val category = displayName.substring(0, 1)
            return create(countryCode, regionCode, locale, category)
        }

        @JvmStatic
        fun create(
            countryCode: String,
            regionCode: String,
            locale: Locale,
            category: String
        ): Country {
            // An empty display name falls back to the region code itself.
            val displayName = Locale("", regionCode).getDisplayCountry(locale)
                .let { it.ifEmpty { regionCode } }
            return Country(countryCode, regionCode, displayName, category = category)
        }

        // Builds the device-locale country with category "*". A region code of 44 gives "+44".
        fun fromDeviceLocale(context: Context, phoneNumberUtil: PhoneNumberService): Country {
            return context.currentLocale()
                .let { locale ->
                    val countryCode = "+" + phoneNumberUtil.getCountryCodeForRegion(locale.country)
                    create(countryCode, locale.country, locale, "*")
                }
        }
    }
}
