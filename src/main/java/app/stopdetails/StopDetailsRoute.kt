/*
 * Holds the stop details route pattern and reads its feedId and stopId back from an argument
 * Bundle.
 */
package app.stopdetails

import android.os.Bundle
import navigation2.NavRoute

class StopDetailsRoute : NavRoute {

    companion object {
        private const val ROUTE = "stop/details/{feedId}/{stopId}"

        fun getRoute() = ROUTE

        /**
         * requireNotNull throws IllegalArgumentException when the key is missing or holds null.
         */
        fun getFeedId(bundle: Bundle): String = requireNotNull(bundle.getString("feedId"))

        fun getStopId(bundle: Bundle): String = requireNotNull(bundle.getString("stopId"))
    }

}
