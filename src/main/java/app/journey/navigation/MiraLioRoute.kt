/*
 * Route to the on-demand booking input screen, carrying a title and a list of MiraLioEntry values
 * as two path segments. The constructor URL-encodes the title and the JSON form of the list.
 * getScreenTitle and getMiraLioEntries read the two segments from the destination Bundle and undo
 * the encoding. Both getters return null when the Bundle or the key is missing.
 */
package app.journey.navigation

import android.net.Uri
import android.os.Bundle
import app.ondemand3.MiraLioEntry
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import navigation2.NavDirections
import navigation2.normalizeRoute

internal class MiraLioRoute(screenTitle: String, miraLioEntries: List<MiraLioEntry>) : NavDirections {

    override var arguments: Bundle? = null

    override val destination: String
        get() = url

    internal val url: String

    companion object {
        const val KEY_SCREEN_TITLE = "key.screen_title"
        const val KEY_BOOKING_INPUT_ENTRIES = "key.booking_input_entries"

        const val ROUTE_PATTERN = "ondemand/booking_input/{$KEY_SCREEN_TITLE}/{$KEY_BOOKING_INPUT_ENTRIES}"

        val routePattern: String
            get() = ROUTE_PATTERN

        fun getScreenTitle(arguments: Bundle?): String? {
            return arguments?.getString(KEY_SCREEN_TITLE)?.let { Uri.decode(it) }
        }

        /**
         * Decodes the segment, then parses it as a JSON list of MiraLioEntry; malformed JSON
         * throws.
         */
        fun getMiraLioEntries(arguments: Bundle?): List<MiraLioEntry>? {
            return arguments?.getString(KEY_BOOKING_INPUT_ENTRIES)?.let {
                // Example: an empty list is written as [] and parses back to an empty list.
                val decodedString = Uri.decode(it)

                Json.decodeFromString(ListSerializer(MiraLioEntry.serializer()), decodedString)
            }
        }
    }

    init {
        url = Uri.Builder()
            .path(routePattern.normalizeRoute())
            .apply {
                // Uri.encode comes on top of appendPath's own segment encoding. getScreenTitle
                // applies the matching Uri.decode.
                appendPath(Uri.encode(screenTitle))
            }
            .apply {
                // Must use the same serializer as getMiraLioEntries, or reading the list back
                // fails.
                appendPath(Uri.encode(Json.encodeToString(ListSerializer(MiraLioEntry.serializer()), miraLioEntries)))
            }
            .build()
            .toString()
    }
}
