/*
 * Seat occupancy levels from empty to full plus UNKNOWN, mapped by Moshi.
 */
package app.model.status

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class SeatAvailability {
    EMPTY,
    MANY_SEATS_AVAILABLE,
    FEW_SEATS_AVAILABLE,
    STANDING_ROOM_ONLY,
    FULL,
    UNKNOWN
}
