/*
 * Sends a list of AnnouncementItem values to the announcements screen inside the route string
 * itself. Construction turns the list into JSON, URI-encodes it and appends it as a path segment.
 * The destination screen gets the list back with decodeAnnouncements, which reverses both steps
 * using the same default Json instance.
 */
package app.nav

import android.net.Uri
import android.os.Bundle
import app.journey.display.AnnouncementItem
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import navigation2.NavDirections
import navigation2.normalizeRoute

@Serializable
@SerialName("com.velrilia.mobility.app.norretor.nav.JourneyAnnouncementsNavDirection")
internal class JourneyAnnouncementsNavDirection(
    val announcements: List<AnnouncementItem>
) : NavDirections {

    private var navRoute: String

    @Contextual
    override var arguments: Bundle? = null

    override val destination get() = navRoute

    init {
        // The destination is computed only here, so changing the announcements list afterwards
        // does not change the route.
        navRoute = Uri.Builder()
            .path(route.normalizeRoute())
            .apply { appendPath(encodeAnnouncements(announcements)) }
            .build()
            .toString()
    }

    companion object {
        /**
         * The placeholder must match KEY_ANNOUNCEMENTS, because that is the key
         * decodeAnnouncements reads.
         */
        val route = "announcements/{key.announcements}"
        private const val KEY_ANNOUNCEMENTS = "key.announcements"

        /**
         * Uri.decode runs before JSON parsing, so the Bundle must hold the encoded form. A missing
         * key gives null, and bad JSON throws.
         */
        fun decodeAnnouncements(arguments: Bundle?): List<AnnouncementItem>? {
            val encodedData = arguments?.getString(KEY_ANNOUNCEMENTS)
            return encodedData?.let { Json.decodeFromString<List<AnnouncementItem>>(Uri.decode(it)) }
        }

        fun encodeAnnouncements(announcements: List<AnnouncementItem>): String {
            return Uri.encode(Json.encodeToString(announcements))
        }
    }
}
