/*
 * Pairs a filter id with whether that filter is switched on.
 */
package app.poi

data class POIFilterPreference(
    val id: Long,
    val isEnabled: Boolean
)
