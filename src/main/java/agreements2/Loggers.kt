/*
 * Holds the package-wide logger that the agreement repository uses for result conversion and error
 * logging.
 */
package agreements2

import logging.LoggerFactory

internal val logger = LoggerFactory.logger {}
