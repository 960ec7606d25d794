/*
 * Defines a serializable navigation destination that carries an optional preselected country, plus
 * a NavType map that lets the navigation library store that Country as JSON in bundles and route
 * strings.
 */
package app.country.preselect

import androidx.navigation.NavType
import com.velrilia.mobility.app.country.api.model.Country
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import android.net.Uri
import android.os.Bundle
import kotlin.reflect.typeOf

@Serializable
@SerialName("com.velrilia.mobility.app.country.api.CountryCodeDirection")
data class CountryCodeDirection @JvmOverloads constructor(
    val preSelectedCountry: Country? = null
) {

    companion object {

        /** The key the picked country comes back under (the one CountryCodeView writes). */
        @JvmField
        val COUNTRY = preselect.Direction.COUNTRY_CODE

        /**
         * Maps the nullable Country type to a NavType so type-safe navigation can encode this
         * class's constructor argument.
         */
        @JvmField
        val argumentSerializers = mapOf(
            typeOf<Country?>() to object : NavType<Country?>(isNullableAllowed = true) {
                // A missing key gives null; otherwise the stored JSON string is decoded, and a
                // stored JSON null also decodes to null.
                override fun get(bundle: Bundle, key: String): Country? =
                    bundle.getString(key)?.let {
                        Json.decodeFromString<Country?>(it)
                    }
                override fun parseValue(value: String): Country? = Json.decodeFromString<Country?>(
                    Uri.decode(value)
                )
                override fun put(bundle: Bundle, key: String, value: Country?) {
                    bundle.putString(key, Json.encodeToString<Country?>(value))
                }
                // Route values are JSON-encoded and then URI-encoded, so parseValue undoes the two
                // steps in reverse order.
                override fun serializeAsValue(value: Country?): String = Uri.encode(
                    Json.encodeToString<Country?>(value)
                )
            }
        )

    }

}
