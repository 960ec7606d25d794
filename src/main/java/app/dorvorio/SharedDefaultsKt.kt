package app.dorvorio

import logging.Logger2
import logging.LoggerFactory

/**
 * File-level logger passed to createRepository in MobileDorvoRioRepository.
 */
val default: Logger2 = LoggerFactory.logger {}
