/*
 * Builds the navigation destination string that opens the date picker, and decodes the return
 * route it carries. The return route travels as a URI-encoded path segment, and the optional start
 * time as a dateTime query parameter in epoch milliseconds, which DatePickerFragment reads with
 * getLong.
 */
package app.journey2

import android.net.Uri
import android.os.Bundle
import navigation2.NavDirections
import navigation2.normalizeRoute
import org.joda.time.DateTime

class DatePickerRoute(
    returnResultToRoute: String,
    startDateTime: DateTime?
) : NavDirections {

    private var savedArgs: Bundle? = null
    private val uri: String = Uri.Builder().run {
        path(ROUTE_PATTERN.normalizeRoute())
        appendPath(Uri.encode(returnResultToRoute))
        if (startDateTime != null) {
            appendQueryParameter("dateTime", startDateTime.millis.toString())
        }
        build().toString()
    }

    override val destination: String get() = uri

    override val arguments: Bundle? get() = savedArgs

    companion object {
        private val ROUTE_PATTERN =
            "datepicker/{returnResultToRoute}?dateTime={dateTime}"

        fun getRoutePattern(): String{
            return ROUTE_PATTERN
        }

        /**
         * Reverses the Uri.encode applied to the return route in the constructor.
         */
        fun decodeReturnRoute(arguments: Bundle): String? {
            return Uri.decode(arguments.getString("returnResultToRoute"))
        }
    }
}
