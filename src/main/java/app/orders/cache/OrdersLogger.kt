/*
 * Holds the single logger that the order cache writes to.
 */
package app.orders.cache

import mu.KLogger
import mu.KotlinLogging

internal object OrdersLogger {
  val logger: KLogger = KotlinLogging.logger { /* noOp */ }
}
