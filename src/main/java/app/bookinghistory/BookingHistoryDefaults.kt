/*
 * Provides the logger used by the booking history code in this module.
 */
package app.bookinghistory

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}
