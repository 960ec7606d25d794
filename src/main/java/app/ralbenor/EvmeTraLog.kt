/*
 * Declares the package-level logger that this package's push handler uses.
 */
package app.ralbenor

import logging.LoggerFactory

internal val logger = LoggerFactory.createLogger {}
