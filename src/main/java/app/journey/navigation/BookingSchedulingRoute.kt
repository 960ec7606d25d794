/*
 * Navigation route for the booking scheduling screen. The constructor appends the booking id as
 * the one path segment after the normalized pattern, and getBookingId reads it back from the
 * arguments Bundle.
 */
package app.journey.navigation

import android.net.Uri
import android.os.Bundle
import navigation2.NavDirections
import navigation2.normalizeRoute

internal class BookingSchedulingRoute(bookingId: String) : NavDirections {

    override val arguments: Bundle? = null

    override val destination: String
        get() = url

    companion object {
        const val KEY_BOOKING_ID = "key.bookingId"

        const val ROUTE_PATTERN = "ondemand/scheduling/{$KEY_BOOKING_ID}"

        val routePattern: String
            get() = ROUTE_PATTERN

        fun getBookingId(arguments: Bundle?): String? {
            // Yields null when the Bundle is null or holds no id under this key.
            return arguments?.getString(KEY_BOOKING_ID)
        }
    }

    internal val url: String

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
