/*
 * Holds the single logger used for this package's debug output.
 */
package app.map

import mu.KLogger
import logging.LoggerFactory

internal object DebugLog {

    val logger: KLogger = LoggerFactory.logger {}
}
