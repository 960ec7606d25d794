/*
 * Builds the root NavGraph for a NavController when the host has no root graph resource ID.
 */
package app.conductor.nav

import androidx.navigation.NavController
import androidx.navigation.NavGraph

interface NavGraphProvider {
  fun createRootGraph(navController: NavController): NavGraph
}
