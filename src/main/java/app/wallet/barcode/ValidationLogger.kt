package app.wallet.barcode

import logging.Logger
import logging.LoggerFactory

/**
 * Package-wide logger, used as the validation store's state listener.
 */
val logger: Logger = LoggerFactory.create {}
