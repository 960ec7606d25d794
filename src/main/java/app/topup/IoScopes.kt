/*
 * Exposes one shared KotlinLogging logger, which the top-up order service uses for debug output.
 */
package app.topup

import mu.KLogger
import mu.KotlinLogging

object IoScopes {
    val scope: KLogger = KotlinLogging.logger {}
}
