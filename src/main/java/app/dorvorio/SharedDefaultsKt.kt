package app.dorvorio

import mu.KLogger
import logging.LoggerFactory

/**
 * File-level logger passed to createRepository in MobileDorvoRioRepository.
 */
val default: KLogger = LoggerFactory.logger {}
