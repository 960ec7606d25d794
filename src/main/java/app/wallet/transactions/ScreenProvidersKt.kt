package app.wallet.transactions

import app.logging.Logger2
import logging.LoggerFactory

/**
 * Private to this file, so other files in the package cannot log through it.
 */
internal val logger: Logger2 = LoggerFactory.logger {}
