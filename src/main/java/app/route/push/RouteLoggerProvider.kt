package app.route.push

import app.logging.Logger
import app.logging.LoggerFactory

/**
 * Shared by this package; RoutePushObserver logs parse failures through it.
 */
private val logger = LoggerFactory.logger {}

fun getLogger(): Logger {
    return logger
}
