/*
 * Holds one file-level KotlinLogging logger that the presenter uses for its debug output.
 */
package app.confirmation.ui

import mu.KLogger
import mu.KotlinLogging

val logger: KLogger = KotlinLogging.logger { }
