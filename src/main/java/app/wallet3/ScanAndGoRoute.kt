package app.wallet3

import navigation2.NavDirections

class ScanAndGoRoute : NavDirections {

    companion object {
        const val ROUTE = "wallet/scanandgo"
        /**
         * Returns ROUTE unchanged; the route takes no arguments.
         */
        fun getRoute(): String = ROUTE
    }

}
