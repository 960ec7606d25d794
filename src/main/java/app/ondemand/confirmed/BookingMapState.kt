/*
 * Holds the booking to render, which is null until one exists, plus a map-ready flag.
 */
package app.ondemand.confirmed

import booking2.Booking

data class BookingMapState(
        val booking: Booking?,
        val mapReady: Boolean
)
