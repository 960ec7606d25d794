/*
 * Exposes a single file-private KotlinLogging logger as the package-internal pushSubscriberLogger
 * property.
 */
package push

import mu.KLogger
import mu.KotlinLogging

private val logger = KotlinLogging.logger { }

internal val pushSubscriberLogger: KLogger get() = logger
