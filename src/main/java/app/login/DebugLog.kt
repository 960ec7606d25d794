/*
 * Provides one file-level KotlinLogging logger shared by the login package's debug output.
 */
package app.login

import mu.KLogger
import mu.KotlinLogging

val logger: KLogger = KotlinLogging.logger {}
