/*
 * Route to the on-demand booking screen for one journey leg. The constructor writes journeyId and
 * then bookableLegId as two path segments, in the same order as the placeholders in ROUTE_PATTERN.
 * getBookingDetails uses a whole BookingDetails parcelable stored under KEY_BOOKING_DETAILS if one
 * is present. Otherwise it rebuilds the object from the two path values.
 */
package app.journey.navigation

import android.net.Uri
import android.os.Bundle
import app.ondemand3.BookingDetails
import navigation2.NavDirections
import navigation2.normalizeRoute

internal class BookingRoute(bookingDetails: BookingDetails) : NavDirections {

    override val arguments: Bundle? = null

    override val destination: String
        get() = url

    internal val url: String

    companion object {
        const val KEY_BOOKING_DETAILS = "key.bookingDetails"
        const val KEY_JOURNEY_ID = "journeyIdKey"
        const val KEY_BOOKABLE_LEG_ID = "bookableLegIdKey"

        const val ROUTE_PATTERN = "ondemand/booking/{$KEY_JOURNEY_ID}/{$KEY_BOOKABLE_LEG_ID}"

        val routePattern: String
            get() = ROUTE_PATTERN

        fun getBookingDetails(arguments: Bundle?): BookingDetails? {
            return arguments?.let {
                it.getParcelable<BookingDetails>(KEY_BOOKING_DETAILS)
                    ?: BookingDetails(
                        journeyId = it.getString(KEY_JOURNEY_ID)!!,
                        bookableLegId = it.getString(KEY_BOOKABLE_LEG_ID)!!,
                    )
            }
        }
    }

    init {
        url = Uri.Builder()
            .path(routePattern.normalizeRoute())
            .apply {
                appendPath(bookingDetails.journeyId)
                appendPath(bookingDetails.bookableLegId)
            }
            .build()
            .toString()
    }
}
