/*
 * Provides one KLogger, created by KotlinLogging and shared across this module.
 */
package app.journey.plan2

import mu.KLogger
import mu.KotlinLogging

internal val logger: KLogger = KotlinLogging.logger { }
