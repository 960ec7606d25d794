/*
 * Gathers in one companion named Factory the two host screen classes and five NavGraphProvider
 * factories; each call constructs a new provider instance, so callers never share one.
 */
package app.wallet.navigation

import app.conductor.nav.NavGraphProvider
import app.journey.navigation.OnDemandNavGraphFactory
import app.journey.navigation.OnDemandNavHostFragment
import app.journey.navigation.ReviewNavGraphFactory
import app.journey.navigation.ReviewNavHostFragment
import app.ondemand3.OnDemandBookingConfirmedRoute
import app.ondemand3.OnDemandBookingRoute
import app.ondemand3.OnDemandFlowRoute
import com.bluelinelabs.conductor.Controller

abstract class WalletNavigation {

    companion object Factory {
        fun getFirstScreenClass(): Class<out Controller> = OnDemandNavHostFragment::class.java
        fun getSecondScreenClass(): Class<out Controller> = ReviewNavHostFragment::class.java

        /**
         * Numbered by position only: first and fifth build graph factories, the middle three build
         * the Route classes, all typed as NavGraphProvider.
         */
        fun createFirstPresenter(): NavGraphProvider = OnDemandNavGraphFactory()
        fun createSecondPresenter(): NavGraphProvider = OnDemandBookingConfirmedRoute()
        fun createThirdPresenter(): NavGraphProvider = OnDemandBookingRoute()
        fun createFourthPresenter(): NavGraphProvider = OnDemandFlowRoute()
        fun createFifthPresenter(): NavGraphProvider = ReviewNavGraphFactory()
    }
}
