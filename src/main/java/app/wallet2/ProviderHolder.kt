package app.wallet2

import app.logging.Logger2
import app.logging.LoggerFactory

/**
 * Package-level logger. Being internal limits it to this module.
 */
internal val provider: Logger2 = LoggerFactory.logger { Unit }
