/*
 * Provides one shared KotlinLogging logger for the whole accordion package.
 */
package accordion

import mu.KotlinLogging

val logger = KotlinLogging.logger { }
