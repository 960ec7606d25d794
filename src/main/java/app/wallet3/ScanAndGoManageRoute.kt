package app.wallet3

import navigation2.NavDirections

class ScanAndGoManageRoute : NavDirections {

    companion object {
        const val ROUTE = "wallet/scanandgo/manage"
        /**
         * Returns ROUTE unchanged; the route takes no arguments.
         */
        fun getRoute(): String = ROUTE
    }

}
