/*
 * Shared file-level logger for the Google Pay payment code.
 */
package app.payment.googlepay

import mu.KotlinLogging

internal val GooglePayLogger = KotlinLogging.logger {}
