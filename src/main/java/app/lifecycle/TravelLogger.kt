/*
 * Module-internal logger used by NorreTorRepository to trace its location lookups.
 */
package app.lifecycle

import mu.KotlinLogging

internal val TRAVEL_LOGGER = KotlinLogging.logger {}
