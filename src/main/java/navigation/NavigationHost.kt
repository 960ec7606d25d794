package navigation

import app.router.i_2

/**
 * Implemented by hosts that expose the router they manage.
 */
interface NavigationHost {

  /**
   * The router managed by this host, if any.
   */
  val navController: i_2?
}
