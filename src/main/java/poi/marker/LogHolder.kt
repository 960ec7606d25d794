/*
 * Holds one shared logger for the poi.marker package.
 */
package poi.marker

import mu.KotlinLogging

object LogHolder {
  val logger = KotlinLogging.logger {}
}
