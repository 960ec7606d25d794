package app.lifecycle

import nu.a_2
import nu.c_2

/**
 * The logger that CredentialInvalidationLifecycle reports its stream errors to (written from that
 * caller: `HistoricalBookingNavigation.logger.p(error) { message }`).
 */
internal object HistoricalBookingNavigation {
    val logger: a_2 = c_2.a {}
}
