/*
 * Announcement with a title, an optional body and a priority. Fixed SerialName values keep its
 * serialized type names independent of the Kotlin package.
 */
package app.journey.display

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.velrilia.mobility.app.norretor.AnnouncementItem")
data class AnnouncementItem(
    val title: String,
    val body: String?,
    val priority: Priority,
) {
    @SerialName("com.velrilia.mobility.app.norretor.AnnouncementItem.Priority")
    enum class Priority {
        MEDIUM,
        HIGH,
    }
}
