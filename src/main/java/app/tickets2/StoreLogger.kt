package app.tickets2

import app.logging.Logger2
import app.logging.LoggerFactory

/**
 * Shared by every store and log call in this package.
 */
val logger: Logger2 = LoggerFactory.create { }
