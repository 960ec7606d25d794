/*
 * Shared logger; the renderer logs each view effect at debug level.
 */
package cart.event

import mu.KotlinLogging

internal val logger = KotlinLogging.logger { }
