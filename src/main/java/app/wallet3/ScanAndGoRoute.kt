/*
 * Argument-free navigation target for the scan-and-go route. getRoute returns the same constant as
 * ROUTE.
 */
package app.wallet3

import android.os.Bundle
import navigation2.NavDirections

class ScanAndGoRoute : NavDirections {

    override val destination: String = ROUTE
    override val arguments: Bundle? = null

    companion object {
        const val ROUTE = "wallet/scanandgo"
        fun getRoute(): String = ROUTE
    }

}
