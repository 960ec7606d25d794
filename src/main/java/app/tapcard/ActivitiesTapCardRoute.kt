/*
 * Describes navigation to the tap card activities screen, and builds and reads its wallet id
 * argument.
 */
package app.tapcard

import android.os.Bundle
import navigation2.NavDirections

/**
 * Navigation route to "tapcard/activities".
 */
class ActivitiesTapCardRoute(
    override val arguments: Bundle?
) : NavDirections {

    private val route = "tapcard/activities"

    override val destination: String
        get() = route

    companion object {
        private const val WalletId = "key.walletId"

        /**
         * Returns null only when there is no bundle; a bundle without the key gives 0, because
         * Bundle.getLong defaults to 0.
         */
        fun getWalletId(args: Bundle?): Long? = args?.getLong(WalletId)
    }

    /**
     * Builds the arguments for [ActivitiesTapCardRoute].
     */
    class Builder {

        val arguments: Bundle = Bundle()

        fun setWalletId(value: Long) = apply { arguments.putLong(WalletId, value) }
    }
}
