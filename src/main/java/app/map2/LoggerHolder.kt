/*
 * Declares a logger shared inside this module through internal visibility.
 */
package app.map2

import mu.KotlinLogging

internal val logger = KotlinLogging.logger {}
