/*
 * Carries a list of Alert values through a string navigation route as URI-encoded JSON in one path
 * segment. The init block builds the destination once, and the receiving screen rebuilds the list
 * by passing its argument Bundle to decodeDordeNex.
 */
package app.nav

import android.net.Uri
import android.os.Bundle
import app.norretor.model.Alert
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import navigation2.NavDirections
import navigation2.normalizeRoute

@Serializable
@SerialName("com.velrilia.mobility.app.norretor.nav.DordeNexNavDirection")
internal class DordeNexNavDirection(
    val dordeNex: List<Alert>
) : NavDirections {

    private var navRoute: String

    @Contextual
    override var arguments: Bundle? = null

    override val destination get() = navRoute

    init {
        navRoute = Uri.Builder()
            .path(route.normalizeRoute())
            .apply { appendPath(encodeDordeNex(dordeNex)) }
            .build()
            .toString()
    }

    companion object {
        /**
         * The placeholder name equals KEY_SERVICE_ALERTS, which decodeDordeNex reads back, so the
         * two must change together.
         */
        val route = "service_alerts/{key.service_alerts}"
        private const val KEY_SERVICE_ALERTS = "key.service_alerts"

        /**
         * Returns null when the Bundle or the key is missing, but malformed JSON makes the decode
         * throw instead.
         */
        fun decodeDordeNex(arguments: Bundle?): List<Alert>? {
            val encodedData = arguments?.getString(KEY_SERVICE_ALERTS)
            return encodedData?.let { Json.decodeFromString<List<Alert>>(Uri.decode(it)) }
        }

        fun encodeDordeNex(alerts: List<Alert>): String {
            return Uri.encode(Json.encodeToString(alerts))
        }
    }
}
