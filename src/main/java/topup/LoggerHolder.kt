/*
 * Provides one package-level logger shared by the topup classes.
 */
package topup

import mu.KotlinLogging

val LOGGER = KotlinLogging.logger { }
