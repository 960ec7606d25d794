/*
 * Holds the one logger that the scan presenter writes its debug and error lines to.
 */
package app.tapcard2

import logging.LoggerFactory

internal object ScanLogger {
  val logger =
    LoggerFactory
      .logger {}
}
