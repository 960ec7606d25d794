package app.orders.cache

import nu.a_2
import nu.c_2

internal object OrdersLogger {
  /**
   * The lambda passed here has an empty body.
   */
  val logger: a_2 = c_2.a { /* noOp */ }
}
