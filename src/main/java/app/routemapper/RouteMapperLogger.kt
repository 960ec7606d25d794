/*
 * Holds one shared logger for the route mapping code.
 */
package app.routemapper

import mu.KotlinLogging

internal object RouteMapperLogger {
    val logger = KotlinLogging.logger { }
}
