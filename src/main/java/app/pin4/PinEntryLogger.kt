package app.pin4

import app.logging.Logger2
import app.logging.LoggerFactory

object PinEntryLogger {
    /**
     * One logger shared by the pin entry state listener and the Google Pay check.
     */
    private val logger: Logger2 = LoggerFactory.create { noOp() }

    fun getLogger() = logger

    private fun noOp() {}
}
