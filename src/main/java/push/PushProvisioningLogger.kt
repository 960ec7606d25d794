/*
 * Exposes a single file-private KotlinLogging logger as the package-internal
 * pushProvisioningLogger property.
 */
package push

import mu.KLogger
import mu.KotlinLogging

private val logger = KotlinLogging.logger { }

internal val pushProvisioningLogger: KLogger get() = logger
