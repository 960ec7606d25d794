/*
 * Holds one shared logger for this package, created on first access.
 */
package app.tapcard2

import logging.Logger2
import logging.LoggerFactory

@Suppress("MemberVisibilityCanBePrivate")
internal object TapCardLogger {
  val logger: Logger2 = LoggerFactory.create {}

  @JvmStatic
  fun getLogger(): Logger2 = logger
}
