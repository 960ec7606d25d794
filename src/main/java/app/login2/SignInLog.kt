package app.login2

import logging.Logger2
import logging.LoggerFactory

/**
 * One logger shared by every file in this package.
 */
val logger: Logger2 = LoggerFactory.create {}
