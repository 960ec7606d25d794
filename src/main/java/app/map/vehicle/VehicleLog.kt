/*
 * Provides one logger shared by this package's vehicle code.
 */
package app.map.vehicle

import mu.KLogger
import mu.KotlinLogging

internal val logger: KLogger = KotlinLogging.logger {}
