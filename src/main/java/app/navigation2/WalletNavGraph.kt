/*
 * Builds a navigation graph with two ControllerDestinations. RenteRaFragment sits at the
 * scan-and-go route, which is also the start destination. PaymentMenuController sits at the
 * scan-and-go manage route. Each destination has a label and a deep link created from its own
 * route, so either screen can be reached by its route string. Both destinations get their
 * navigator from the same ControllerNavigator in the builder's provider.
 */
package app.navigation2

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.wallet2.RenteRaFragment
import app.wallet3.ScanAndGoManageRoute
import app.wallet3.ScanAndGoRoute
import app.mapper.paymentmethod.PaymentMenuController

class WalletNavGraph : NavGraphProvider {
    override fun createRootGraph(navController: NavController): NavGraph {
        val routeId = ScanAndGoRoute.getRoute()
        // The scan-and-go route is used as the start destination, so the wallet screen is shown
        // first when this graph is set.
        val navGraphBuilder = NavGraphBuilder(navController.navigatorProvider, routeId, null)
        val scanAndGoRoute = ScanAndGoRoute.getRoute()
        val walletFragment = ControllerDestination(
                navGraphBuilder.provider
                        .getNavigator(ControllerNavigator::class.java),
                scanAndGoRoute,
                true,
                RenteRaFragment::class)
        walletFragment.label = "Wallet"
        walletFragment.deepLink(NavDestination.createRoute(scanAndGoRoute))
        navGraphBuilder.destination(walletFragment)
        // The second destination follows the same pattern as the first, with its own route, label
        // and deep link.
        val manageRoute = ScanAndGoManageRoute.getRoute()
        val manageWalletFragment = ControllerDestination(
                navGraphBuilder.provider
                        .getNavigator(ControllerNavigator::class.java),
                manageRoute,
                true,
                PaymentMenuController::class)
        manageWalletFragment.label = "ManageWallet"
        manageWalletFragment.deepLink(NavDestination.createRoute(manageRoute))
        navGraphBuilder.destination(manageWalletFragment)
        // The built graph contains exactly the two destinations added above.
        return navGraphBuilder.build()
    }
}
