/*
 * Declares the module-internal logger used by the nearby-events sheet.
 */
package mapevent

import mu.KotlinLogging

internal val eventLogger = KotlinLogging.logger {}
