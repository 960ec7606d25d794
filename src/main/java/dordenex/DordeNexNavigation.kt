package dordenex

import F2.D_2
import F2.l_2
import F2.q_2
import F2.t_2
import F2.u_2
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.nav.DordeNexNavDirection

class DordeNexNavigation : NavGraphProvider {

    /**
     * Builds a graph with a single destination whose route is also the graph's start route.
     */
    override fun createRootGraph(navController: l_2): t_2 {
        // The start route and the destination route must stay the same value, or the graph has no
        // valid start.
        val graphBuilder = u_2(navController.N(), DordeNexNavDirection.route, null)
        val route = DordeNexNavDirection.route
        val destination = ControllerDestination(
            graphBuilder.i().d(ControllerNavigator::class.java),
            route,
            true,
            DordeNexController::class
        )
        destination.f("Service alerts")
        // Declares the argument carrying the alerts and sets its type
        destination.a("key.service_alerts") {
            d(D_2.q)
        }
        destination.c(q_2.a(route))
        graphBuilder.h(destination)
        return graphBuilder.b()
    }
}
