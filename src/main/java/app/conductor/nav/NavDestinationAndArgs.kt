package app.conductor.nav

import android.os.Bundle
import F2.NavDestination

/**
 * Pairs a destination route with the argument bundle to pass along to it.
 */
data class NavDestinationAndArgs(
  val destination: NavDestination,
  val args: Bundle
)
