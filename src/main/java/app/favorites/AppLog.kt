/*
 * Holds one shared KotlinLogging logger for code in this package.
 */
package app.favorites

import mu.KLogger
import mu.KotlinLogging

internal object AppLog {
    val logger: KLogger = KotlinLogging.logger { }
}
