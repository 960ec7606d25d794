/*
 * Holds one shared KotlinLogging logger and hands it out through getLogger.
 */
package app.cache.network

import mu.KLogger
import mu.KotlinLogging

object CacheLogging {

    private val logger = KotlinLogging.logger {
    }

    fun getLogger(): KLogger {
        return logger
    }
}
