/*
 * Shared KotlinLogging logger for the sign-in package's debug and error messages.
 */
package app.login2

import mu.KotlinLogging

val logger = KotlinLogging.logger {}
