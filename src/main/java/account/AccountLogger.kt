/*
 * Shared logger for the account screen's debug output, including every reduced state.
 */
package account

import mu.KotlinLogging

object AccountLogger {
  val logger = KotlinLogging.logger { }
}
