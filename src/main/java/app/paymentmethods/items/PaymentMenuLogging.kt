/*
 * Declares the package-level logger used by the payment method items.
 */
package app.paymentmethods.items

import mu.KotlinLogging

val logger = KotlinLogging.logger {}
