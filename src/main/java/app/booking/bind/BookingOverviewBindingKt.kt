/*
 * Fills a BookingOverviewWidget from a Booking, using one leg for the colour, both stop names and
 * their times, and the booking's guests as attributes.
 */
package app.booking.bind

import app.journey.display.toTimeRange
import booking2.Booking
import com.velrilia.mobility.app.ondemand.widget.booking.BookingOverviewWidget

fun BookingOverviewWidget.bind(booking: Booking) {
    // The start and end rows both come from this one leg: departure data from its origin stop and
    // arrival data from its destination.
    val leg = booking.bookingLeg()
    setLegColor(leg.displayColor)
    setStartTime(
        leg.from.name,
        BookingOverviewWidget.BookingTime.DateTimeRange(
            leg.from.departure.effectiveTime,
            leg.from.departure.toTimeRange()
        )
    )
    setEndTime(
        leg.to.name,
        BookingOverviewWidget.BookingTime.DateTimeRange(
            leg.to.arrival.effectiveTime,
            leg.to.arrival.toTimeRange()
        )
    )
    setBookingAttributes(booking.guests)
}
