/*
 * Argument-free navigation target for the default wallet route. Its arguments can change only
 * inside this class.
 */
package app.wallet3

import android.os.Bundle
import navigation2.NavDirections

class WalletDefaultRoute : NavDirections {

    companion object {
        const val ROUTE = "wallet/default"
    }

    override val destination: String = ROUTE
    override var arguments: Bundle? = null
        private set
}
