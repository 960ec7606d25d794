/*
 * Builds a navigation graph whose only destination is the journey review screen, backed by
 * OnDemandRatingController. The start route and that destination's route are both
 * ReviewRoute.routePattern, so the graph opens on the review screen. journeyId is a required
 * string, and returnResultToRoute is an optional string with a null default.
 */
package app.journey.navigation

import androidx.navigation.NavType
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.feedback.OnDemandRatingController

class ReviewNavGraphFactory : NavGraphProvider {
    override fun createRootGraph(navController: NavController): NavGraph {
        val startRoute = ReviewRoute.routePattern
        val graphBuilder = NavGraphBuilder(navController.navigatorProvider, startRoute, null)

        val reviewRoute = ReviewRoute.routePattern
        val reviewDestination = ControllerDestination(
            graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
            reviewRoute,
            true,
            OnDemandRatingController::class
        )
        reviewDestination.label = "Review Journey"
        // Filled from the path segment that ReviewRoute appends after the normalized pattern.
        reviewDestination.argument("journeyId") {
            type = NavType.StringType
        }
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
