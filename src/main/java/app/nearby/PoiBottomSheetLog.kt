/*
 * Declares a public package-level logger, which the view model's debug calls use.
 */
package app.nearby

import mu.KotlinLogging

val logger = KotlinLogging.logger {}
