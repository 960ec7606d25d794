/*
 * Holds the internal logger that the sign-up view model uses for its debug and warning messages.
 */
package app.otp8

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}
