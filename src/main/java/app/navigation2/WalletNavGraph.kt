package app.navigation2

import F2.l_2
import F2.q_2
import F2.t_2
import F2.u_2
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.wallet2.RenteRaFragment
import app.wallet3.ScanAndGoManageRoute
import app.wallet3.ScanAndGoRoute
import app.mapper.paymentmethod.PaymentMenuController

class WalletNavGraph : NavGraphProvider {
    override fun createRootGraph(navController: l_2): t_2 {
        // Both the builder and the first destination take ScanAndGoRoute.route().
        val routeId = ScanAndGoRoute.route()
        val navGraphBuilder = u_2(navController.N(), routeId, null)
        val scanAndGoRoute = ScanAndGoRoute.route()
        val walletFragment = ControllerDestination<ControllerNavigator>(
                navGraphBuilder.i()
                        .d(ControllerNavigator::class.java),
                scanAndGoRoute,
                true,
                RenteRaFragment::class)
        // Each destination gets its own label and route, and each must be added through h() before
        // b() is called.
        walletFragment.f("Wallet")
        walletFragment.c(q_2.k.a(scanAndGoRoute))
        navGraphBuilder.h(walletFragment)
        // The manage screen is a second destination in the same graph, under ScanAndGoManageRoute.
        val manageRoute = ScanAndGoManageRoute.route()
        val manageWalletFragment = ControllerDestination<ControllerNavigator>(
                navGraphBuilder.i()
                        .d(ControllerNavigator::class.java),
                manageRoute,
                true,
                PaymentMenuController::class)
        manageWalletFragment.f("ManageWallet")
        manageWalletFragment.c(q_2.k.a(manageRoute))
        navGraphBuilder.h(manageWalletFragment)
        return navGraphBuilder.b()
    }
}
