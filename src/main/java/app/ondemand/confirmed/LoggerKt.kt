/*
 * Package-wide kotlin-logging logger, used by the booking epic to log bookings that are not found.
 */
package app.ondemand.confirmed

import mu.KLogger
import mu.KotlinLogging

internal val logger: KLogger = KotlinLogging.logger {}
