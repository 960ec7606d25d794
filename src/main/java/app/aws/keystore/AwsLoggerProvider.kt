/*
 * Gives this package one shared logger, created once and returned by getLogger.
 */
package app.aws.keystore

import mu.KLogger
import logging.LoggerFactory

private val logger = LoggerFactory.logger {}

fun getLogger(): KLogger {
    return logger
}
