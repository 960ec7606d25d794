package agreements2

import logging.Logger2
import logging.LoggerFactory

/**
 * Used by all files in this package. internal keeps it within the module.
 */
internal val logger: Logger2 = LoggerFactory.logger {}
