/*
 * Builds and reads the navigation route for cancelling a booking. The constructor turns a booking
 * id and two optional pop-up-to settings into a URL. The companion getters read the same keys back
 * from the destination's Bundle. The route string is passed through Uri.encode before
 * appendQueryParameter, which encodes it again, so getPopUpToRouteOnCancel applies Uri.decode when
 * reading it.
 */
package app.journey.navigation

import android.net.Uri
import android.os.Bundle
import navigation2.NavDirections
import navigation2.normalizeRoute

internal class BookingCancelRoute(
    bookingId: String,
    popUpToRouteOnCancel: String?,
    popUpToInclusiveOnCancel: Boolean?,
) : NavDirections {
    override var arguments: Bundle? = null

    override val destination: String
        get() = url

    internal val url: String

    companion object {
        const val KEY_BOOKING_ID = "key.bookingId"
        const val KEY_POP_UP_TO_ROUTE = "key.popUpToRouteOnCancel"
        const val KEY_POP_UP_TO_INCLUSIVE = "key.popUpToInclusiveOnCancel"

        const val ROUTE_PATTERN = "booking/cancel/{$KEY_BOOKING_ID}?$KEY_POP_UP_TO_INCLUSIVE={$KEY_POP_UP_TO_INCLUSIVE}&$KEY_POP_UP_TO_ROUTE={$KEY_POP_UP_TO_ROUTE}"

        val routePattern: String
            get() = ROUTE_PATTERN

        fun getBookingId(bundle: Bundle): String {
            return requireNotNull(bundle.getString(KEY_BOOKING_ID))
        }

        fun getPopUpToRouteOnCancel(arguments: Bundle?): String? {
            return arguments?.getString(KEY_POP_UP_TO_ROUTE, null)?.let { Uri.decode(it) }
        }

        fun getPopUpToInclusiveOnCancel(bundle: Bundle): Boolean {
            // An absent key reads as false, so passing null for popUpToInclusiveOnCancel at
            // construction ends up as false.
            return bundle.getBoolean(KEY_POP_UP_TO_INCLUSIVE, false)
        }
    }

    init {
        url = Uri.Builder()
            .path(routePattern.normalizeRoute())
            .apply {
                appendPath(bookingId)

                // A null optional value adds no query parameter, so the reader's default applies
                // for that key.
                popUpToInclusiveOnCancel?.let {
                    appendQueryParameter(KEY_POP_UP_TO_INCLUSIVE, it.toString())
                }
                popUpToRouteOnCancel?.let {
                    appendQueryParameter(KEY_POP_UP_TO_ROUTE, Uri.encode(it))
                }
            }
            .build()
            .toString()
    }
}
