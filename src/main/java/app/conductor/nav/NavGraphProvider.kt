package app.conductor.nav

import navigation.NavController
import navigation.NavDestination

/**
 * Builds the root graph in code for hosts that supply no rootGraphId resource.
 */
interface NavGraphProvider {
  fun createRootGraph(navController: NavController): NavDestination
}
