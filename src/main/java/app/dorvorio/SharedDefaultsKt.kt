package app.dorvorio

import app.logging.Logger2
import app.logging.LoggerFactory

/**
 * File-level logger passed to createRepository in MobileDorvoRioRepository.
 */
val default: Logger2 = LoggerFactory.logger {}
