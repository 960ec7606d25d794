/*
 * Navigation route for the on-demand booking details screen. The constructor appends the booking
 * id as one path segment after the normalized pattern, and getBookingId reads it back from the
 * arguments Bundle.
 */
package app.journey.navigation

import android.net.Uri
import android.os.Bundle
import navigation2.NavDirections
import navigation2.normalizeRoute

internal class BookingDetailsRoute(bookingId: String) : NavDirections {

    override val arguments: Bundle? = null

    override val destination: String
        get() = url

    internal val url: String

    companion object {
        const val KEY_BOOKING_ID = "key.bookingId"

        const val ROUTE_PATTERN = "ondemand/details/{$KEY_BOOKING_ID}"

        val routePattern: String
            get() = ROUTE_PATTERN

        fun getBookingId(arguments: Bundle?): String? {
            // Returns null, without throwing, when either the Bundle or the id is missing.
            return arguments?.getString(KEY_BOOKING_ID)
        }
    }

    init {
        url = Uri.Builder()
            .path(routePattern.normalizeRoute())
            .apply {
                appendPath(bookingId)
            }
            .build()
            .toString()
    }
}
