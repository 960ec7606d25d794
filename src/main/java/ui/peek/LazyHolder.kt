/*
 * Declares a top-level KotlinLogging logger for code in this package.
 */
package ui.peek

import mu.KotlinLogging

val logger = KotlinLogging.logger {}
