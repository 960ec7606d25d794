/*
 * Routes top-level destinations into the tagged bottom-navigation controller that
 * setUpRootDestination installs, after popping any screens above it; when that controller is
 * missing, the request is dropped silently.
 */
package navigation

import android.net.Uri
import android.os.Bundle
import app.ui6.BottomNavigationController
import com.bluelinelabs.conductor.RouterTransaction

class TopLevelNavigator(navigation: NavigationHost) {
  val navigationHost: NavigationHost = navigation

  /**
   * Returns null when the router is null, no entry carries the tag, or the tagged controller has
   * another type.
   */
  fun findBottomNavigation(): BottomNavigationController? =
    (navigationHost.navController?.getControllerWithTag("BottomNavigationController") as? BottomNavigationController)

  fun navigateToTopLevel(
    topLevelDestination: Uri,
    args: Bundle? = null,
    backstack: List<RouterTransaction>? = null,
    shouldOverrideBackstack: Boolean = false
  ) {
    val bottomNavigation = findBottomNavigation()
    if (bottomNavigation != null) {
      // A top-level destination shows the tabs again: screens pushed over them are closed.
      navigationHost.navController?.popToTag("BottomNavigationController")
      bottomNavigation.openUri(
        topLevelDestination,
        args,
        backstack,
        shouldOverrideBackstack
      )
    }
  }
}
