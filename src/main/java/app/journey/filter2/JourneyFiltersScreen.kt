/*
 * Navigation target for the filter screen. Its destination is the fixed route key, and its
 * arguments start out null.
 */
package app.journey.filter2

import android.os.Bundle
import navigation2.NavDirections

class JourneyFiltersScreen : NavDirections {
    override val destination: String = JourneyFiltersScreen.routeKey
    override var arguments: Bundle? = null

    companion object JourneyFiltersScreenKeys {
        val routeKey = "journey/filters"
    }
}
