package navigation

import com.bluelinelabs.conductor.Router

/**
 * Implemented by hosts that expose the router they manage.
 */
interface NavigationHost {

  /**
   * The router managed by this host, if any.
   */
  val navController: Router?
}
