/*
 * Formats a distance in meters as text with a number and a localized, plural-aware unit. The
 * current locale's country picks feet and miles or meters and kilometres.
 */
package app.ui.util

import android.content.Context
import app.ext.currentLocale
import app.resources.R
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.ceil

internal fun Context.formatDistance(distance: Float): String {
    val resources = this.resources
    val country = currentLocale().country
    // Regions using imperial units: feet below one mile, miles above
    val (suffix, value) =
        if (Locale.US.country == country || "LR" == country || "MM" == country
        ) when {
            // Below one mile the value is converted to feet and rounded up: 500 m gives
            // ceil(1640.4) = 1641 feet.
            distance < 1609.344f -> resources.getString(R.string.unit_of_length_feet) to ceil(distance * 3.28080f.toDouble()).toFloat()
            else -> resources.getQuantityString(
                R.plurals.unit_of_length_miles,
                (distance / 1609.344f).toInt()
            ) to (distance / 1609.344f)
        } else when {
            // Below 1000 m the meters are rounded up, and that whole number picks the plural form:
            // 999.2 gives 1000 meters.
            distance < 1000f -> resources.getQuantityString(
                R.plurals.unit_of_length_meters,
                ceil(distance.toDouble()).toFloat().toInt()
            ) to ceil(distance.toDouble()).toFloat()
            else -> resources.getQuantityString(
                R.plurals.unit_of_length_kilometres,
                (distance / 1000).toInt()
            ) to (distance / 1000)
        }
    // Prints at most two decimal places, e.g. 1234.567 m gives "1.23" km; whole values show no
    // decimals.
    return "${DecimalFormat("##.##").format(value)} $suffix"
}
