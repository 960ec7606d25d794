/*
 * Holds a past booking for display: its passengers, status, optional vehicle, review and
 * cancellation cause, route geometry, times and endpoints.
 */
package booking2

import app.journey.model.PlannedLocation
import app.model.Coordinate
import app.transit4.EnrichedTransitMode
import java.time.Instant

data class HistoricalBooking(
    val id: String,
    val iconUrl: String,
    val passengers: List<Booking.Passenger>,
    val properties: List<Booking.Property2>?,
    val status: Booking.Status,
    val vehicle: Booking.Vehicle?,
    val review: Booking.Review?,
    val cancellationCause: Booking.CancellationCause?,
    val geometry: List<Coordinate>,
    val startTime: Instant,
    val endTime: Instant?,
    val durationInSeconds: Long?,
    val origin: PlannedLocation,
    val destination: PlannedLocation,
    val journeyLineColor: Int,
    val lineStyle: EnrichedTransitMode.LineStyle,
    val note: String?,
) {
    /**
     * Passengers come first, then properties, and null properties add nothing. With PUBLICATION
     * the concatenation may run more than once under contention, but every reader sees the one
     * list that gets stored.
     */
    val passengersAndProperties: List<Booking.BookingGuest> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        passengers + properties.orEmpty()
    }
}
