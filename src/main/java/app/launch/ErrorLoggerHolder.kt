/*
 * Exposes one shared logger that the deep-link handlers use for errors.
 */
package app.launch

import mu.KLogger
import mu.KotlinLogging

object ErrorLoggerHolder {
    private val logger: KLogger = KotlinLogging.logger {}

    fun getLogger(): KLogger {
        return logger
    }
}
