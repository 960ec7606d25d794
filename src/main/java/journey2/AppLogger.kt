/*
 * Provides one shared top-level KotlinLogging logger for the journey2 package.
 */
package journey2

import mu.KotlinLogging

val appLogger = KotlinLogging.logger { }
