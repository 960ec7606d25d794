package mapevent

import nu.c_2

/**
 * Shared logger; NearbyEventsSheet logs its peek state changes here.
 */
internal val eventLogger = c_2.a {}
