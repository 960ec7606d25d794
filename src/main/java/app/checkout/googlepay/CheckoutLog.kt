/*
 * Creates a logger that only code in this file can reach.
 */
package app.checkout.googlepay

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}
