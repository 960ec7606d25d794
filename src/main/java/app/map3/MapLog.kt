/*
 * Declares the package-level KotlinLogging logger used for the map's debug messages.
 */
package app.map3

import mu.KotlinLogging

val logger = KotlinLogging.logger {}
