package app.profile.nav

import F2.D_2
import F2.l_2
import F2.q_2
import F2.t_2
import F2.u_2
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.navigation.verification.MsisdnVerificationRoute
import com.velrilia.mobility.app.email.profile.msisdn.MSISDNVerificationController

class ProfileMsisdnNavigation : NavGraphProvider {

    override fun createRootGraph(navController: l_2): t_2 {
        // The start and only destination share this pattern, so the graph opens directly on MSISDN
        // verification.
        val startDestination = MsisdnVerificationRoute.routePattern
        val graphBuilder = u_2(navController.N(), startDestination, null)
        val route = MsisdnVerificationRoute.routePattern

        // The destination comes from the graph's ControllerNavigator and hosts
        // MSISDNVerificationController at this route.
        val destination = ControllerDestination(
            graphBuilder.i().d(ControllerNavigator::class.java),
            route,
            true,
            MSISDNVerificationController::class,
        )
        destination.f("Profile MSISDN Verification")

        destination.a("msisdn") {
            d(D_2.q)
        }

        destination.a("navIcon") {
            d(D_2.q)
        }

        destination.c(q_2.k.a(route))
        graphBuilder.h(destination)
        return graphBuilder.b()
    }
}
