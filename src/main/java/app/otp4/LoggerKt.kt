/*
 * Declares the single package-level logger used for this package's debug output.
 */
package app.otp4

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {
}
