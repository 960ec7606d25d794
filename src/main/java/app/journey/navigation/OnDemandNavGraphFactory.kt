package app.journey.navigation

import F2.D_2
import F2.l_2
import F2.q_2
import F2.t_2
import F2.u_2
import app.booking.overview.OnDemandHistoryDetailController
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.feedback.OnDemandRatingController
import app.ondemand.ui.PageSelectionFragment

/**
 * Builds the On-Demand graph with three destinations (trips, history details and review), each
 * registered against ControllerNavigator.
 */
class OnDemandNavGraphFactory : NavGraphProvider {
    override fun createRootGraph(navController: l_2): t_2 {
        // The start route is a literal, not TripsRoute.routePattern, so the two must stay in step
        // or the graph will not open on the trips destination.
        val graphBuilder = u_2(navController.N(), "ondemand/trips", null)

        val tripsRoute = TripsRoute.routePattern
        val tripsDestination = ControllerDestination(
            graphBuilder.i().d(ControllerNavigator::class.java),
            tripsRoute,
            true,
            PageSelectionFragment::class
        )
        tripsDestination.f("OnDemand Trips")
        tripsDestination.a("key.pageSelected") {
            d(D_2.q)
            c(true)
        }
        tripsDestination.c(q_2.k.a(tripsRoute))
        graphBuilder.h(tripsDestination)

        val historyDetailsRoute = HistoryDetailsRoute.routePattern
        val historyDetailsDestination = ControllerDestination(
            graphBuilder.i().d(ControllerNavigator::class.java),
            historyDetailsRoute,
            true,
            OnDemandHistoryDetailController::class
        )
        historyDetailsDestination.f("OnDemand History Details")
        historyDetailsDestination.a("onDemandHistoryDetails") {
            d(HistoryDetailsRoute.navType)
        }
        historyDetailsDestination.c(q_2.k.a(historyDetailsRoute))
        graphBuilder.h(historyDetailsDestination)

        // Same review destination as in ReviewNavGraphFactory; keep the arguments of both in step.
        val reviewRoute = ReviewRoute.routePattern
        val reviewDestination = ControllerDestination(
            graphBuilder.i().d(ControllerNavigator::class.java),
            reviewRoute,
            true,
            OnDemandRatingController::class
        )
        reviewDestination.f("Review Journey")
        // Argument names must match the {journeyId} and {returnResultToRoute} placeholders in
        // ReviewRoute.routePattern.
        reviewDestination.a("journeyId") {
            d(D_2.q)
        }
        // ReviewRoute appends this query parameter only when it is non-null, so the destination
        // must accept it being absent.
        reviewDestination.a("returnResultToRoute") {
            d(D_2.q)
            c(true)
            b(null)
        }
        reviewDestination.c(q_2.k.a(reviewRoute))
        graphBuilder.h(reviewDestination)

        return graphBuilder.b()
    }
}
