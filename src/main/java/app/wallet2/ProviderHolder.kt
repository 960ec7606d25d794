/*
 * Declares a package-internal logger built by the shared logger factory.
 */
package app.wallet2

import mu.KLogger
import logging.LoggerFactory

internal val provider: KLogger = LoggerFactory.logger { Unit }
