/*
 * Names the two stop categories, each with a fixed numeric id.
 */
package app.carousel

enum class StopType(
    val uniqueId: Long,
) {
    STOPS_FAVORITE(1035801),
    STOPS_NEARBY(1003782),
}
