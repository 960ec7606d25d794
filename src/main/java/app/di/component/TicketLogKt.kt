/*
 * Declares a logger that only code in this file can see.
 */
package app.di.component

import mu.KLogger
import mu.KotlinLogging

private val logger: KLogger = KotlinLogging.logger {
}
