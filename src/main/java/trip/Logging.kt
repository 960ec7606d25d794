/*
 * Provides one shared KotlinLogging logger, visible within this module.
 */
package trip

import mu.KotlinLogging

internal val logger = KotlinLogging.logger { }
