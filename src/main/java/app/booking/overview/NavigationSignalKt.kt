/*
 * Holds one package-wide logger, given to the map lifecycle listener.
 */
package app.booking.overview

import mu.KotlinLogging

internal val signal = KotlinLogging.logger { }
