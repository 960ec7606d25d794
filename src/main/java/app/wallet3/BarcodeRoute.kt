/*
 * Navigation target for the "barcode" route. It carries no arguments, so the destination alone
 * identifies it.
 */
package app.wallet3

import android.os.Bundle
import navigation2.NavDirections

class BarcodeRoute : NavDirections {

    override val destination: String = ROUTE
    override val arguments: Bundle? = null

    companion object {
        const val ROUTE = "barcode"

        fun getRoute(): String = ROUTE
    }

}
