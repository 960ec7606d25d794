/*
 * Holds a logger private to this file, created through KotlinLogging.
 */
package app.maps.locator

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}
