/*
 * Declares the internal kotlin-logging logger shared by the accountcheck package.
 */
package accountcheck

import mu.KotlinLogging

internal val reactLogger = KotlinLogging.logger {}
