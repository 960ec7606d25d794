package app.conductor.nav

import android.os.Bundle
import navigation.NavRoutes

/**
 * Pairs a destination route with the argument bundle to pass along to it.
 */
internal data class NavDestinationAndArgs(
  val destination: NavRoutes,
  val args: Bundle
)
