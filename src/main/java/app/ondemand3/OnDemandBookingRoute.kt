/*
 * Builds the navigation graph for on-demand booking, with three controller destinations: the
 * booking screen at BookingRoute's pattern as the start, a booking-input screen run by
 * MiraLioController, and a note editor. Each destination gets the controller navigator from the
 * graph builder's provider, a label, its string arguments and a deep link made from its own route
 * pattern. Each is added to the builder before build() is called.
 */
package app.ondemand3

import androidx.navigation.NavType
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import ondemand.booking.presentation.OnDemandBookingController
import app.binding6.MiraLioController
import app.conductor.nav.ControllerDestination
import app.conductor.nav.ControllerNavigator
import app.conductor.nav.NavGraphProvider
import app.note.NoteController
import app.journey.navigation.BookingEditNoteRoute
import app.journey.navigation.MiraLioRoute
import app.journey.navigation.BookingRoute

/**
 * Routing for the OnDemand booking flow.
 *
 * Includes the following destinations:
 *
 *  - the main OnDemand Booking screen,
 *  - the booking input form,
 *  - the note input form.
 */
class OnDemandBookingRoute : NavGraphProvider {

  override fun createRootGraph(navController: NavController): NavGraph {
    val baseRoute = BookingRoute.routePattern

    // The start destination is given as a route string, so the first destination below must keep
    // exactly baseRoute or the graph has no matching start.
    val graphBuilder = NavGraphBuilder(navController.navigatorProvider, baseRoute, null)
    val bookingMapDestination = ControllerDestination(
        navigator = graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
        route = baseRoute,
        removesFromViewOnPush = true,
        controllerClass = OnDemandBookingController::class
    )

    bookingMapDestination.label = "OnDemand Booking"

    // The journey and bookable-leg arguments are both declared as NavType.StringType, like every string key
    // in this graph.
    bookingMapDestination.argument("journeyIdKey") {
      type = NavType.StringType
    }
    bookingMapDestination.argument("bookableLegIdKey") {
      type = NavType.StringType
    }

    // createRoute turns the pattern into the deep-link form that route-based navigation matches
    // against, so navigating with a route built from this pattern reaches this destination.
    bookingMapDestination.deepLink(NavDestination.createRoute(baseRoute))
    graphBuilder.destination(bookingMapDestination)


    val miraLioDestination = ControllerDestination(
        navigator = graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
        route = MiraLioRoute.routePattern,
        removesFromViewOnPush = true,
        controllerClass = MiraLioController::class
    )

    miraLioDestination.label = "On-demand Booking Input"

    // NavDestination is the same factory used for baseRoute above. It is reused for the input and note
    // patterns.
    val routeFactory = NavDestination
    miraLioDestination.deepLink(routeFactory.createRoute(MiraLioRoute.routePattern))

    // Both input arguments are non-nullable strings without defaults, so neither has a fallback
    // value when the caller leaves it out.
    miraLioDestination.argument("key.screen_title") {
      type = NavType.StringType
    }

    miraLioDestination.argument("key.booking_input_entries") {
      type = NavType.StringType
    }

    graphBuilder.destination(miraLioDestination)


    val editNoteDestination = ControllerDestination(
        navigator = graphBuilder.provider.getNavigator(ControllerNavigator::class.java),
        route = BookingEditNoteRoute.routePattern,
        removesFromViewOnPush = true,
        controllerClass = NoteController::class
    )

    editNoteDestination.label = "OnDemand Booking Edit Note"
    editNoteDestination.argument("key.note") {
      type = NavType.StringType
      // Unlike the other arguments in this graph, the note has a default, so the editor can be
      // opened without passing a note.
      defaultValue = ""
    }
    editNoteDestination.deepLink(routeFactory.createRoute(BookingEditNoteRoute.routePattern))

    graphBuilder.destination(editNoteDestination)
    return graphBuilder.build()
  }

}
