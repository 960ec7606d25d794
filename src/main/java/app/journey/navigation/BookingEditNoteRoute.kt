package app.journey.navigation

import android.net.Uri
import android.os.Bundle
import navigation2.NavDirections
import navigation2.normalizeRoute

/**
 * The note text is carried as a query parameter (a path segment can't be empty: a new booking has no note).
 */
class BookingEditNoteRoute(note: String) : NavDirections {
    override var arguments: Bundle? = null

    override val destination: String
        get() = url

    internal val url: String

    companion object {
        const val KEY_NOTE = "key.note"

        const val ROUTE_PATTERN = "ondemand/booking_edit_note?$KEY_NOTE={$KEY_NOTE}"

        val routePattern: String
            get() = ROUTE_PATTERN

        /**
         * Returns the stored argument after one pass of Uri.decode.
         */
        fun getNote(bundle: Bundle): String {
            return Uri.decode(bundle.getString(KEY_NOTE))
        }
    }

    init {
        url = Uri.Builder()
            .path(routePattern.normalizeRoute())
            .apply {
                appendQueryParameter(KEY_NOTE, Uri.encode(note))
            }
            .build()
            .toString()
    }
}
