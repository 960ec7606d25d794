package app.agreement.keys

import logging.Logger
import logging.LoggerFactory

/**
 * One logger shared by all files in this package.
 */
internal val logger: Logger = LoggerFactory.logger {}
