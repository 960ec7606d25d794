/*
 * Package-level logger; CardRegistrationProcessor logs redirect URLs through it.
 */
package app.payment.cardregistration

import mu.KotlinLogging

val logger = KotlinLogging.logger { }
