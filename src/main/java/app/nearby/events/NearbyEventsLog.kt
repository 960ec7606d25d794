/*
 * Provides a package-internal KotlinLogging logger shared by the nearby-events code.
 */
package app.nearby.events

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}
