/*
 * Package-wide logger that CreatePinController uses.
 */
package app.pin

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}
