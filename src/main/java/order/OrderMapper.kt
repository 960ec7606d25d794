/*
 * Converts a HistoricalBooking into a HistoricalBookingDetail, returning null when the booking
 * cannot be represented. Only finished bookings map: completed ones, or cancelled ones that split
 * on whether the cause was a no-show. Active statuses are logged and rejected.
 */
package order

import app.booking.history.HistoricalBookingDetail
import booking2.Booking
import booking2.HistoricalBooking
import mu.KotlinLogging

private val reporter = KotlinLogging.logger {}

/**
 * Any exception while building the detail is caught below, including the deliberate one for active
 * statuses, so callers get null.
 */
fun HistoricalBooking.toOrderModel(): HistoricalBookingDetail? {
  val passengers = this.passengersAndProperties
  return try {
    HistoricalBookingDetail(
        id = id,
        iconUrl = iconUrl,
        vehicleName = vehicle?.name,
        destinationName = destination.name,
        destinationInstant = endTime,
        originName = origin.name,
        originInstant = startTime,
        originCoordinate = origin.latLng,
        destinationCoordinate = destination.latLng,
        geometry = geometry,
        journeyLineColor = journeyLineColor,
        status = when (status) {
          Booking.Status.PROCESSING,
          Booking.Status.ACCEPTED,
          Booking.Status.ARRIVING,
          Booking.Status.IN_PROGRESS -> {
            // Thrown rather than mapped, so an unfinished booking never appears as a history
            // entry. It is logged before the throw.
            IllegalStateException("Status: $status is not compatible with the current model")
                .also {
                  reporter.error(it) {}
                }
                .let { throw it }
          }
          Booking.Status.COMPLETED -> HistoricalBookingDetail.BookingStatus.COMPLETED
          Booking.Status.CANCELLED -> if (cancellationCause == Booking.CancellationCause.NO_SHOW) {
            HistoricalBookingDetail.BookingStatus.NO_SHOW
          } else {
            HistoricalBookingDetail.BookingStatus.CANCELLED
          }
        },
        bookingAttributes = passengers,
        riderReview = review?.let { HistoricalBookingDetail.Review(it.rating, it.comment) },
        lineStyle = lineStyle,
        note = note
    )
  } catch (e: Exception) {
    null
  }
}
