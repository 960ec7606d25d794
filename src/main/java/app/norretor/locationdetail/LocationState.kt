/*
 * What the location sheet can show: a found place with optional distance, a placeholder, or
 * searching.
 */
package app.norretor.locationdetail

sealed class LocationState {

    data class Content(
        val locationName: String?,
        val distance: Float?,
    ) : LocationState()

    sealed class Placeholder : LocationState() {
        object Unavailable : Placeholder()
        object Offline : Placeholder()
    }

    object Searching : LocationState()
}
