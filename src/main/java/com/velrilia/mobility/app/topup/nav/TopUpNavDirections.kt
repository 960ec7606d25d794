/*
 * Defines the top-up route and carries its single destination argument through a Bundle as the
 * enum constant's name, under the same key that appears as the placeholder in ROUTE.
 */
package com.velrilia.mobility.app.topup.nav

import android.os.Bundle
import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import navigation2.RouteDirections

class TopUpNavDirections : RouteDirections {

    @Serializable
    @Keep
    enum class TopUpDestination {
        CREDIT_ACCOUNTS,
        SCAN_AND_GO_MANUAL_TOP_UP,
        SCAN_AND_GO_AUTO_LOAD_TOP_UP,
    }

    companion object {
        /**
         * The placeholder name must match the Bundle key used by toBundle and fromBundle.
         */
        @JvmField
        val ROUTE = "topup/{key.topUpDestination}"

        fun toBundle(topUpDestination: TopUpDestination, bundle: Bundle) {
            bundle.putString("key.topUpDestination", topUpDestination.name)
        }

        // Falls back to CREDIT_ACCOUNTS when the bundle carries no destination.
        fun fromBundle(bundle: Bundle): TopUpDestination {
            val destination = bundle.getString("key.topUpDestination") ?: "CREDIT_ACCOUNTS"
            // valueOf throws IllegalArgumentException if the stored string is not an exact
            // constant name.
            return TopUpDestination.valueOf(destination)
        }
    }
}
