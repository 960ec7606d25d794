/*
 * Holds one named count with an optional icon and unit.
 */
package app.mapmodels

data class PoiDetailItem (
        val name: String,
        val count: Int,
        val iconUrl: String?,
        val unit: String?
)
