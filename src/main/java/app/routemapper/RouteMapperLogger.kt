package app.routemapper

import nu.c_2

internal object RouteMapperLogger {
    /**
     * A single logger shared by the route mapping code in this package.
     */
    val logger = c_2.a { }
}
