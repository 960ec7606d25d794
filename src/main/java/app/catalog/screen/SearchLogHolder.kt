/*
 * Declares a package-level logger created through LoggerFactory with an empty configuration block.
 */
package app.catalog.screen

import logging.Logger
import logging.LoggerFactory

val searchLogger: Logger = LoggerFactory.logger {}
