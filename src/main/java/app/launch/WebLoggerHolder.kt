/*
 * Holds the shared logger that ErrorAwareWebViewClient uses for debug output.
 */
package app.launch

import mu.KLogger
import mu.KotlinLogging

object WebLoggerHolder {

    private val logger: KLogger = KotlinLogging.logger {}

    fun getLogger(): KLogger {
        return logger
    }
}
