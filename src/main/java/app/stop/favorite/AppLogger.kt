/*
 * Holds one shared KotlinLogging logger for the stop sync code.
 */
package app.stop.favorite

import mu.KLogger
import mu.KotlinLogging

object AppLogger {
  val logger: KLogger = KotlinLogging.logger { }
}
