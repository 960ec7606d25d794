package app.wallet3

import navigation2.NavDirections

class BarcodeRoute : NavDirections {

    companion object {
        const val ROUTE = "barcode"

        /**
         * Returns the fixed route; it has no placeholders to fill.
         */
        fun getRoute(): String = ROUTE
    }

}
