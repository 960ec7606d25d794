/*
 * Builds a subtitle from the formatted stop code and the agency, joined by a bullet separator. It
 * returns null when both are missing.
 */
package app.norretor.stop

import android.content.Context
import resources.R
import app.transit5.Stop

fun Stop.formatStopSubtitle(context: Context): String? {
    return listOfNotNull(
        code?.let { context.getString(R.string.stop_code, it) },
        agency,
    )
        .joinToString(separator = STOP_SUBTITLE_SEPARATOR)
        .ifEmpty { null }
}

private const val STOP_SUBTITLE_SEPARATOR = "  •  "
