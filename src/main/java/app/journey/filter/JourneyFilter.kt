/*
 * Holds one filter's id, on/off state, category, display name and icon URL.
 */
package app.journey.filter

data class JourneyFilter (
    val id: String,
    val enabled: Boolean,
    val category: String,
    val name: String,
    val iconUrl: String
)
