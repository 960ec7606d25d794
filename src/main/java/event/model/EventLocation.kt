package event.model

/**
 * A point given as latitude and longitude doubles, plus a free-text address.
 */
internal data class EventLocation(
    val lat: Double,
    val lng: Double,
    val address: String,
)
