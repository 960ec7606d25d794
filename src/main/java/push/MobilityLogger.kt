/*
 * Exposes a single file-private KotlinLogging logger as the package-internal mobilityLogger
 * property.
 */
package push

import mu.KLogger
import mu.KotlinLogging

private val logger = KotlinLogging.logger { }

internal val mobilityLogger: KLogger get() = logger
