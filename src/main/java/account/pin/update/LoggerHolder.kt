/*
 * Declares the package-level logger shared by this package's classes.
 */
package account.pin.update

import logging.LoggerFactory

val logger = LoggerFactory.logger {}
