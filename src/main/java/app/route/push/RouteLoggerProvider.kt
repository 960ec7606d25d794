/*
 * Gives the route push package one shared logger, returned by getLogger.
 */
package app.route.push

import mu.KLogger
import logging.LoggerFactory

private val logger = LoggerFactory.logger {}

fun getLogger(): KLogger {
    return logger
}
