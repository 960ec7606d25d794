/*
 * One package-level logger, used by AuthViewModel's effects and its state listener.
 */
package app.otp3

import mu.KotlinLogging

val logger = KotlinLogging.logger { }
