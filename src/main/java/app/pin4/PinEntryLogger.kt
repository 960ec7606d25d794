/*
 * Holds one shared logger for the pin entry flow.
 */
package app.pin4

import logging.LoggerFactory
import mu.KLogger

object PinEntryLogger {
    private val logger: KLogger = LoggerFactory.logger { noOp() }

    fun getLogger() = logger

    private fun noOp() {}
}
