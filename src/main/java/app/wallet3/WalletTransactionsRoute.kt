/*
 * Navigation target for one wallet's transaction list. ROUTE holds a walletId path placeholder,
 * and the companion puts and reads that id as a Long in a Bundle.
 */
package app.wallet3

import android.os.Bundle
import navigation2.NavDirections

class WalletTransactionsRoute : NavDirections {

    override val destination: String = ROUTE
    override val arguments: Bundle? = null

    companion object {
        const val ROUTE = "wallet/{walletId}/transactions"

        /**
         * If the key is missing, Bundle.getLong returns 0.
         */
        internal fun Bundle.getWalletId() = getLong(WALLET_ID)

        internal fun setWalletId(walletId: Long, bundle: Bundle) = bundle.putLong(WALLET_ID, walletId)

        private const val WALLET_ID = "walletId"
    }

}
