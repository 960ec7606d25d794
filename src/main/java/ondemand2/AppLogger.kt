/*
 * Provides a single shared KotlinLogging logger for this package's classes.
 */
package ondemand2

import mu.KotlinLogging

internal object AppLogger {
    val logger = KotlinLogging.logger {}
}
