/*
 * Package-wide logger for app.nearby.events; EventsScreen logs each rendered state through it at
 * debug level.
 */
package app.nearby.events

import mu.KotlinLogging

val logger = KotlinLogging.logger {}
