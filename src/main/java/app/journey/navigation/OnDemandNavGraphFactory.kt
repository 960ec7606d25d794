/*
 * Builds the On-Demand navigation graph from three Conductor controller destinations: a trips
 * page, a history detail screen and a journey review screen. Each destination is built on the
 * ControllerNavigator taken from the NavController's provider. Each is then given a label, typed
 * arguments and a deep link made from its own route pattern. All three are added to one
 * NavGraphBuilder whose start route is the literal "ondemand/trips". Every call to createRootGraph
 * builds a new graph.
 */
package app.journey.navigation

import androidx.navigation.NavType
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import app.booking.overview.OnDemandHistoryDetailController
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.feedback.OnDemandRatingController
import app.ondemand.ui.PageSelectionFragment

class OnDemandNavGraphFactory : NavGraphProvider {
    override fun createRootGraph(navController: NavController): NavGraph {
        val graphBuilder = NavGraphBuilder(navController.navigatorProvider, "ondemand/trips", null)

        val tripsRoute = TripsRoute.routePattern
        val tripsDestination = ControllerDestination(
            graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
            tripsRoute,
            true,
            PageSelectionFragment::class
        )
        tripsDestination.label = "OnDemand Trips"
        // key.pageSelected is a string argument that accepts null, so the trips page can be opened
        // without a selected page.
        tripsDestination.argument("key.pageSelected") {
            type = NavType.StringType
            nullable = true
        }
        // createRoute turns the route pattern into the internal deep link form, so navigating by a
        // route string that fits the pattern reaches this destination.
        tripsDestination.deepLink(NavDestination.createRoute(tripsRoute))
        graphBuilder.destination(tripsDestination)

        val historyDetailsRoute = HistoryDetailsRoute.routePattern
        val historyDetailsDestination = ControllerDestination(
            graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
            historyDetailsRoute,
            true,
            OnDemandHistoryDetailController::class
        )
        historyDetailsDestination.label = "OnDemand History Details"
        // Typed by HistoryDetailsRoute.navType and not marked nullable, so a null value is not
        // accepted for the history details.
        historyDetailsDestination.argument("onDemandHistoryDetails") {
            type = HistoryDetailsRoute.navType
        }
        historyDetailsDestination.deepLink(NavDestination.createRoute(historyDetailsRoute))
        graphBuilder.destination(historyDetailsDestination)

        val reviewRoute = ReviewRoute.routePattern
        val reviewDestination = ControllerDestination(
            graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
            reviewRoute,
            true,
            OnDemandRatingController::class
        )
        reviewDestination.label = "Review Journey"
        reviewDestination.argument("journeyId") {
            type = NavType.StringType
        }
        // Nullable with an explicit null default, so a review route built without the
        // returnResultToRoute query parameter still yields a value of null.
        reviewDestination.argument("returnResultToRoute") {
            type = NavType.StringType
            nullable = true
            defaultValue = null
        }
        reviewDestination.deepLink(NavDestination.createRoute(reviewRoute))
        graphBuilder.destination(reviewDestination)

        return graphBuilder.build()
    }
}
