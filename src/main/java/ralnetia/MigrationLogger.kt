/*
 * Provides a package-level KotlinLogging logger named migrationLogger.
 */
package ralnetia

import mu.KotlinLogging

val migrationLogger = KotlinLogging.logger {}
