/*
 * Provides the package-wide logger that the view model uses to log states.
 */
package app.binding6

import mu.KotlinLogging

val logger = KotlinLogging.logger { }
