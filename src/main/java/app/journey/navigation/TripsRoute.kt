/*
 * Route to the trips screen with the selected page as a query parameter. The constructor puts the
 * PageSelection enum name in place of the placeholder in ROUTE_PATTERN, and getPageSelection maps
 * the name back with valueOf.
 */
package app.journey.navigation

import android.os.Bundle
import com.velrilia.mobility.app.ondemand.navigation.PageSelection
import navigation2.NavDirections

class TripsRoute(pageSelection: PageSelection) : NavDirections {
    override var arguments: Bundle? = null

    override val destination: String
        get() = url

    internal val url: String

    companion object {
        const val KEY_PAGE_SELECTED = "key.pageSelected"

        const val ROUTE_PATTERN = "ondemand/trips?$KEY_PAGE_SELECTED={$KEY_PAGE_SELECTED}"

        val routePattern: String
            get() = ROUTE_PATTERN

        fun getPageSelection(args: Bundle): PageSelection {
            // A missing key falls back to JOURNEY_INACTIVE, and an unknown name makes valueOf
            // throw IllegalArgumentException.
            return args.getString(KEY_PAGE_SELECTED, PageSelection.JOURNEY_INACTIVE.name).let(PageSelection::valueOf)
        }
    }

    init {
        url = ROUTE_PATTERN.replace("{${KEY_PAGE_SELECTED}}", pageSelection.name)
    }
}
