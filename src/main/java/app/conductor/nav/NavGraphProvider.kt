package app.conductor.nav

import F2.NavController
import F2.NavGraph

/**
 * Builds the root graph in code for hosts that supply no rootGraphId resource.
 */
interface NavGraphProvider {
  fun createRootGraph(navController: NavController): NavGraph
}
