package app.booking.bind

import app.journey.display.toTimeRange
import booking2.Booking
import com.velrilia.mobility.app.ondemand.widget.booking.BookingOverviewWidget

/**
 * Colors and times come from the single leg returned by findLeg, and the booking's guests fill the
 * attributes.
 */
fun BookingOverviewWidget.bind(booking: Booking) {
    val leg = booking.findLeg()
    setLegColor(leg.displayColor)
    setEndTime(
        leg.from.label,
        BookingOverviewWidget.BookingTime.DateTimeRange(
            leg.from.time.date,
            leg.from.time.toTimeRange()
        )
    )
    setStartTime(
        leg.to.label,
        BookingOverviewWidget.BookingTime.DateTimeRange(
            leg.to.time.date,
            leg.to.time.toTimeRange()
        )
    )
    // Guests are the only booking-level value shown; the rest is per leg.
    setBookingAttributes(booking.guests)
}
