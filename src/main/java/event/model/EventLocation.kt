/*
 * An event's position as latitude and longitude, together with its address text.
 */
package event.model

data class EventLocation(
    val latitude: Double,
    val longitude: Double,
    val address: String,
)
