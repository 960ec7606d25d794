/*
 * Creates a package-internal logger that the view holder uses to debug-log each rendered state.
 */
package app.wallet.transactions

import mu.KLogger
import logging.LoggerFactory

internal val screenProvider: KLogger = LoggerFactory.logger {}
