/*
 * Package-wide logger behind the booking list item's debug messages.
 */
package miralio

import mu.KotlinLogging

internal val logger = KotlinLogging.logger { }
