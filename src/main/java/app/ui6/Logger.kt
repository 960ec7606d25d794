package app.ui6

import mu.KLogger
import mu.KotlinLogging

/**
 * Logger shared by this package.
 */

internal val logger: KLogger = KotlinLogging.logger {
}

/**
 * Every caller gets the same package-level instance. (JVM name apart from the property's getter.)
 */
@JvmName("packageLogger")
fun getLogger(): KLogger = logger
