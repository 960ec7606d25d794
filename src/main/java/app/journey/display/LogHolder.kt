/*
 * Holds one logger, created when the object is first used, which ProviderEnum uses for its
 * warnings.
 */
package app.journey.display

import mu.KLogger
import mu.KotlinLogging

object LogHolder {
    val logger: KLogger = KotlinLogging.logger {}
}
