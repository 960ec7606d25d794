package app.wallet.barcode

import logging.LoggerFactory

/**
 * Package-wide logger, used as the validation store's state listener.
 */
val logger: nu.a_2 = LoggerFactory.create {}
