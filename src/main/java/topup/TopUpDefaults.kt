/*
 * Declares one package-level logger, created through KotlinLogging, for use by topup code.
 */
package topup

import mu.KotlinLogging

val logger = KotlinLogging.logger {}
