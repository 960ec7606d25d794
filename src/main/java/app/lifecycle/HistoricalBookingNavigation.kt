package app.lifecycle

import mu.KLogger
import mu.KotlinLogging

/**
 * The logger that CredentialInvalidationLifecycle reports its stream errors to (written from that
 * caller: `HistoricalBookingNavigation.logger.p(error) { message }`).
 */
internal object HistoricalBookingNavigation {
    val logger: KLogger = KotlinLogging.logger {}
}
