package app.payment.googlepay

import nu.KotlinLogging

/**
 * A single logger shared by the internal Google Pay code in this package.
 */
internal val GooglePayLogger = KotlinLogging.logger {}
