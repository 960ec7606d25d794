/*
 * Holds a package-level logger created from KotlinLogging.
 */
package app.feedback

import mu.KLogger
import mu.KotlinLogging

val ratingModule: KLogger = KotlinLogging.logger {}
