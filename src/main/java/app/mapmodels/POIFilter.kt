package app.mapmodels

/**
 * Immutable, so toggling a filter means creating a copy with isEnabled changed.
 */
data class POIFilter(
    val id: POIFilterId,
    val iconUrl: String,
    val title: String,
    val isEnabled: Boolean
)
