/*
 * Data class pairing a navigation destination with an argument Bundle.
 */
package app.conductor.nav

import android.os.Bundle
import androidx.navigation.NavDestination

data class NavDestinationAndArgs(
  val destination: NavDestination,
  val args: Bundle
)
