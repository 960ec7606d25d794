/*
 * Holds a country's dialling code, region code, localized name and category, and can be passed
 * through a Bundle as a Parcelable or serialized. The companion builds instances from a region or
 * a Locale, and both routes go through create, which localizes the name and falls back to the
 * region code when it is empty. Countries sort by name.
 */
package com.velrilia.mobility.app.country.api.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import app.payment3.PhoneNumberService
import java.util.Locale

@Serializable
data class Country(
    val countryCode: String,
    val regionCode: String,
    val countryName: String,
    val category: String
) : Comparable<Country>, Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel, since parcel values are read
     * back by position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(countryCode)
        dest.writeString(regionCode)
        dest.writeString(countryName)
        dest.writeString(category)
    }

    /**
     * Only the name is compared, with plain case-sensitive String ordering, so two countries with
     * the same name compare as equal even if their codes differ.
     */
    override fun compareTo(other: Country): Int = this.countryName.compareTo(other.countryName)

    class CountryCreator : Parcelable.Creator<Country> {
        override fun createFromParcel(input: Parcel): Country {
            return Country(input.readString()!!, input.readString()!!, input.readString()!!, input.readString()!!)
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val CATEGORY_STAR = "*"

        @JvmField
        val CREATOR: Parcelable.Creator<Country> = CountryCreator()

        fun fromRegion(countryCode: String, regionCode: String, locale: Locale): Country {
            val displayCountry = Locale("", regionCode).getDisplayCountry(locale)
            // The category is the first character of the localized name. For example, "Germany"
            // gives "G".
            val category = displayCountry.substring(0, 1)

            return create(countryCode, regionCode, locale, category)
        }

        fun create(countryCode: String, regionCode: String, locale: Locale, category: String): Country {
            val displayCountry = Locale("", regionCode).getDisplayCountry(locale)
            var countryName = displayCountry
            if (countryName.isEmpty()) {
                countryName = regionCode
            }
            return Country(countryCode, regionCode, countryName, category)
        }

        fun fromLocale(locale: Locale, phoneNumberUtil: PhoneNumberService): Country {
            // If the service returns 49 for the locale's region, the stored code becomes "+49".
            val countryCode = "+" + phoneNumberUtil.getCountryCodeForRegion(locale.country)
            val regionCode = locale.country
            // The star replaces the letter category for the country taken from a locale.
            return create(countryCode, regionCode, locale, CATEGORY_STAR)
        }
    }
}
