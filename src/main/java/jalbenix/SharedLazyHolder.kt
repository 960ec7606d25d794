/*
 * Provides one package-level Logger2 created through LoggerFactory.logger.
 */
package jalbenix

import logging.Logger2
import logging.LoggerFactory

val lazyUnit: Logger2 = LoggerFactory.logger { Unit }
