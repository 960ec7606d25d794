/*
 * Pairs a filter id with its icon, title and enabled flag.
 */
package app.mapmodels

data class PoiFilter(
    val id: PoiFilterId,
    val iconUrl: String,
    val title: String,
    val isEnabled: Boolean
)
