/*
 * Builds the journey navigation graph for a Conductor nav host. One builder registers the plan
 * journey, filter, travel time and date picker controllers. A second registers the journey details
 * controller and five dialogs. The nodes of the second graph and of the suggestion target's graph
 * are then moved into the first. The returned graph therefore starts at the plan journey route and
 * holds every destination. Each controller destination also registers its route as an internal
 * deep link, which is how route-based navigation finds it and fills its arguments.
 */
package app.journey2

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder
import app.journey.filter2.JourneyFiltersController
import app.journey.filter2.JourneyFiltersScreen
import app.journey.plan.PlanSuggestionTarget
import app.journey.plan2.TravelTimeController
import app.journey3.JourneyDetailsGenericErrorDialog
import app.journey3.JourneyDetailsNetworkErrorDialog
import app.journey3.JourneyDetailsOtpDeliveryErrorDialog
import app.journey3.JourneyDetailsOtpRequestErrorDialog
import app.journey3.JourneyDetailsVerifyMsisdnDialog
import app.nav.JourneyDetailsNavDirection
import app.nav.PlanJourneyNavDirection
import app.traveltime.TravelTimeFragment
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import jalbenix.JalbeNixController

/**
 * Holds the suggestion target only to merge in the graph it creates; it is not otherwise used.
 */
internal class JourneyNavGraphFactory(
        private val suggestionDialogControllerFactory: PlanSuggestionTarget
) : NavGraphProvider {

    override fun createRootGraph(navController: NavController): NavGraph {
        // The route passed here becomes the start destination of the returned graph, so the plan
        // journey screen opens when nothing else is requested.
        val planJourneyGraph = NavGraphBuilder(navController.navigatorProvider, PlanJourneyNavDirection.route, null).apply {
            val planJourneyRoute = PlanJourneyNavDirection.route
            destination(
                ControllerDestination(
                    provider.getNavigator(ControllerNavigator::class.java),
                    planJourneyRoute,
                    true,
                    TravelTimeController::class
                ).apply {
                    label = "Plan Journey"
                    // No default is declared, so the destination only gets this value when the
                    // navigated route or bundle carries it.
                    argument("planJourneyDetails") {
                        type = NavType.StringType
                    }
                    // NavDestination.createRoute turns the route into the internal deep link URI
                    // that route-based navigate() matches, so placeholders in the route are parsed
                    // into the arguments declared above.
                    deepLink(NavDestination.createRoute(planJourneyRoute))
                }
            )
            val journeyFiltersRoute = JourneyFiltersScreen.routeKey
            destination(
                ControllerDestination(
                    provider.getNavigator(ControllerNavigator::class.java),
                    journeyFiltersRoute,
                    true,
                    JourneyFiltersController::class
                ).apply {
                    label = "Journey Toggle Filter List"
                    deepLink(NavDestination.createRoute(journeyFiltersRoute))
                }
            )
            val travelTimePickerRoute = TravelTimePickerRoute.getRoutePattern()
            destination(
                ControllerDestination(
                    provider.getNavigator(ControllerNavigator::class.java),
                    travelTimePickerRoute,
                    false,
                    TravelTimeFragment::class
                ).apply {
                    label = "Travel Time Picker"
                    argument("returnResultToRoute") {
                        type = NavType.StringType
                    }
                    argument("key.dateTime") {
                        type = NavType.LongType
                        // An absent date-time falls back to -1 instead of failing, since a
                        // LongType argument cannot be null.
                        defaultValue = -1L
                    }
                    argument("key.travelCriteria") {
                        type = NavType.StringType
                        // Nullable, so the picker can be opened with no travel criteria at all.
                        nullable = true
                    }
                    deepLink(NavDestination.createRoute(travelTimePickerRoute))
                }
            )
            val datePickerRoute = DatePickerRoute.getRoutePattern()
            destination(
                ControllerDestination(
                    provider.getNavigator(ControllerNavigator::class.java),
                    datePickerRoute,
                    false,
                    DatePickerFragment::class
                ).apply {
                    label = "Date Picker"
                    argument("returnResultToRoute") {
                        type = NavType.StringType
                    }
                    // Unlike key.dateTime on the travel time picker, this Long has no default, so
                    // a caller has to supply it.
                    argument("dateTime") {
                        type = NavType.LongType
                    }
                    deepLink(NavDestination.createRoute(datePickerRoute))
                }
            )
        }.build()

        // Built as a separate graph only to group its destinations; its own start route is dropped
        // when its nodes are merged below.
        val journeyDetailsGraph = NavGraphBuilder(navController.navigatorProvider, JourneyDetailsNavDirection.route, null).apply {
            val journeyDetailsRoute = JourneyDetailsNavDirection.route
            destination(
                ControllerDestination(
                    provider.getNavigator(ControllerNavigator::class.java),
                    journeyDetailsRoute,
                    true,
                    JalbeNixController::class
                ).apply {
                    label = "Journey Details"
                    // Both ids are nullable with a null default, so the details controller can be
                    // opened with either, both or neither of them.
                    argument("key.journeyId") {
                        type = NavType.StringType
                        nullable = true
                        defaultValue = null
                    }
                    argument("key.legId") {
                        type = NavType.StringType
                        nullable = true
                        defaultValue = null
                    }
                    deepLink(NavDestination.createRoute(journeyDetailsRoute))
                }
            )
            // Each dialog's getTag() value serves as its route, and these dialogs are shown
            // through the DialogFragment navigator rather than the Conductor one.
            destination(
                DialogFragmentNavigatorDestinationBuilder(
                    provider.getNavigator(DialogFragmentNavigator::class.java),
                    JourneyDetailsGenericErrorDialog.getTag(),
                    JourneyDetailsGenericErrorDialog::class
                )
            )
            destination(
                DialogFragmentNavigatorDestinationBuilder(
                    provider.getNavigator(DialogFragmentNavigator::class.java),
                    JourneyDetailsNetworkErrorDialog.getTag(),
                    JourneyDetailsNetworkErrorDialog::class
                )
            )
            destination(
                DialogFragmentNavigatorDestinationBuilder(
                    provider.getNavigator(DialogFragmentNavigator::class.java),
                    JourneyDetailsOtpDeliveryErrorDialog.getTag(),
                    JourneyDetailsOtpDeliveryErrorDialog::class
                )
            )
            destination(
                DialogFragmentNavigatorDestinationBuilder(
                    provider.getNavigator(DialogFragmentNavigator::class.java),
                    JourneyDetailsOtpRequestErrorDialog.getTag(),
                    JourneyDetailsOtpRequestErrorDialog::class
                )
            )
            destination(
                DialogFragmentNavigatorDestinationBuilder(
                    provider.getNavigator(DialogFragmentNavigator::class.java),
                    JourneyDetailsVerifyMsisdnDialog.getTag(),
                    JourneyDetailsVerifyMsisdnDialog::class
                )
            )
        }.build()

        // Both graphs are flattened into the plan journey graph.
        planJourneyGraph.addAll(journeyDetailsGraph)
        // addAll moves the suggestion graph's nodes in, and a node with the same route as one
        // already present replaces it, so routes must stay distinct across all three graphs.
        planJourneyGraph.addAll(suggestionDialogControllerFactory.createRootGraph(navController))
        return planJourneyGraph
    }
}
