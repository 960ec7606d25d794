package app.map.vehicle

import nu.KLogger
import nu.KotlinLogging

/**
 * Shared by the vehicle map code in this package. Being internal, it stays out of other modules.
 */
internal val logger: KLogger = KotlinLogging.logger {}
