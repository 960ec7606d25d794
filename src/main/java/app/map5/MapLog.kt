package app.map5

import app.logging.LoggerFactory

/**
 * Logger shared by every file in this package.
 */
internal val logger = LoggerFactory.createLogger {}
