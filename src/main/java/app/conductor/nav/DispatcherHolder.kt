package app.conductor.nav

import logging.Logger2
import logging.LoggerFactory

/**
 * Package-level logger, created once when this file's top-level properties are first initialized.
 */
val dispatcher: Logger2 = LoggerFactory.logger {}
