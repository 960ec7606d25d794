/*
 * Navigation route for the booking-confirmed screen. The constructor appends the booking id as a
 * path segment after the normalized ROUTE_PATTERN, and getBookingId reads the id back from the
 * destination's Bundle under the same key.
 */
package app.journey.navigation

import android.net.Uri
import android.os.Bundle
import navigation2.NavDirections
import navigation2.normalizeRoute

internal class BookingConfirmedRoute(bookingId: String) : NavDirections {

    override val arguments: Bundle? = null

    override val destination: String
        get() = url

    companion object {
        const val KEY_BOOKING_ID = "key.bookingId"

        const val ROUTE_PATTERN = "ondemand/booking_confirmed/{$KEY_BOOKING_ID}"

        val routePattern: String
            get() = ROUTE_PATTERN

        fun getBookingId(bundle: Bundle): String {
            // requireNotNull throws IllegalArgumentException when the key is absent from the
            // Bundle.
            return requireNotNull(bundle.getString(KEY_BOOKING_ID))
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
