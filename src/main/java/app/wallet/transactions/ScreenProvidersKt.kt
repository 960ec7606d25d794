/*
 * Holds a package-internal logger obtained from the shared logging factory.
 */
package app.wallet.transactions

import mu.KLogger
import logging.LoggerFactory

internal val logger: KLogger = LoggerFactory.logger {}
