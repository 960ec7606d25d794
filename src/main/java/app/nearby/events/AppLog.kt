/*
 * Provides one top-level logger that this package's debug output writes through.
 */
package app.nearby.events

import mu.KotlinLogging

val logger = KotlinLogging.logger {}
