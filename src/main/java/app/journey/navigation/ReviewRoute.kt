package app.journey.navigation

import android.net.Uri
import android.os.Bundle
import navigation2.NavDirections
import navigation2.normalizeRoute

/**
 * Represents a navigation direction for reviewing a journey.
 *
 * - `journeyId`: The unique identifier of the journey being reviewed.
 * - `returnResultToRoute`: The optional route to return the review result to.
 *
 * @constructor Creates a new instance of `ReviewRoute`.
 *
 * @param journeyId The unique identifier of the journey being reviewed.
 * @param returnResultToRoute The optional route to return the review result to.
 */
class ReviewRoute(
    journeyId: String,
    returnResultToRoute: String? = null,
) : NavDirections {
    /**
     * The `destination` property returns the destination route of the review.
     */
    override val destination get() = url

    /**
     * The `arguments` property is always null; all values are carried in the route.
     */
    override val arguments: Bundle? = null

    /**
     * Built once at construction from routePattern, so later reads of destination return the same
     * string.
     */
    val url = Uri.Builder().path(routePattern.normalizeRoute()).apply {
        // Uri.Builder percent-encodes the segment, so a journeyId of "a b" becomes "a%20b".
        appendPath(journeyId)
        // When null, the query parameter is left out entirely and the destination sees no value.
        if (returnResultToRoute != null) {
            // The value is stored encoded, so a route such as "x/y" arrives as "x%2Fy". That is
            // why returnResultToRoute(bundle) runs Uri.decode on it.
            appendQueryParameter(
                "returnResultToRoute",
                returnResultToRoute
            )
        }
    }.build().toString()

    /**
     * routePattern is shared by both graph factories and by the URL builder above, so changing it
     * changes all three.
     */
    companion object {
        /**
         * The `routePattern` property defines the route pattern for the review.
         */
        val routePattern =
            "journey/review/{journeyId}?returnResultToRoute={returnResultToRoute}"

        /**
         * Gets the journey ID from the given `bundle`.
         *
         * @param bundle The bundle containing the journey ID.
         * @return The journey ID.
         * @throws IllegalArgumentException if the bundle holds no journey ID.
         */
        fun journeyId(bundle: Bundle): String =
            requireNotNull(bundle.getString("journeyId"))

        /**
         * Gets the return result route from the given `bundle`.
         *
         * @param bundle The bundle containing the return result route.
         * @return The return result route.
         */
        fun returnResultToRoute(bundle: Bundle): String? =
            Uri.decode(bundle.getString("returnResultToRoute"))
    }
}
