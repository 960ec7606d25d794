/*
 * Pairs channel and topic preference lists, which validation checks together.
 */
package affiliate

data class NotificationPreferences(
    val channels: List<NotificationPreference>,
    val topics: List<NotificationPreference>
)
