package app.catalog.screen

import app.logging.Logger2
import app.logging.LoggerFactory

/**
 * One file-level logger, shared by every screen in this package.
 */
val logger: Logger2 = LoggerFactory.create {}
