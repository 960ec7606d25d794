/*
 * A package-level logger for the barcode validation code.
 */
package app.wallet.barcode

import logging.LoggerFactory
import mu.KLogger

val logger: KLogger = LoggerFactory.create {}
