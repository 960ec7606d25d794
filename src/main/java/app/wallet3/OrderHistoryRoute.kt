/*
 * Argument-free navigation target for the order history route. Its arguments stay null unless this
 * class sets them.
 */
package app.wallet3

import android.os.Bundle
import navigation2.NavDirections

class OrderHistoryRoute : NavDirections {

    companion object {
        const val ROUTE = "wallet/order/history"
    }

    override val destination: String = ROUTE
    override var arguments: Bundle? = null
        private set
}
