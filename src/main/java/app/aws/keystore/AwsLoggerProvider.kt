package app.aws.keystore

import app.logging.Logger
import app.logging.LoggerFactory

/**
 * Created once when the file loads; every call returns this instance.
 */
private val logger = LoggerFactory.logger {}

fun getLogger(): Logger {
    return logger
}
