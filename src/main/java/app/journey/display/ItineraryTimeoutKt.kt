/*
 * Decides whether a booking has timed out. Accepted, arriving and in-progress bookings are checked
 * against their booking leg, and the other statuses never time out.
 */
package app.journey.display

import booking2.Booking
import java.time.Duration
import java.time.Instant
import app.journey.JourneyLeg
import app.time.ServerTime

fun Booking.isTimedOut(serverTime: ServerTime): Boolean =
    when (status) {
        Booking.Status.ACCEPTED, Booking.Status.ARRIVING, Booking.Status.IN_PROGRESS -> bookingLeg().isPastDeadline(serverTime)
        Booking.Status.PROCESSING, Booking.Status.COMPLETED, Booking.Status.CANCELLED -> false
    }

// True when the leg starts more than the active-booking threshold after the server time.
fun JourneyLeg.isPastDeadline(serverTime: ServerTime): Boolean {
    val activeBookingThreshold = transitMode.bookingOptions?.activeBookingThresholdInSeconds

    // Duration.seconds is negative once departure has passed, so such a leg gives false. For
    // example, threshold 600 with departure 15 minutes after server time gives 900 > 600, which is
    // true. A null threshold always gives false.
    return activeBookingThreshold != null && Duration.between(
        Instant.ofEpochMilli(serverTime.currentTime),
        from.departure.effectiveTime,
    ).seconds > activeBookingThreshold
}
