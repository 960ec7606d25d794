/*
 * Declares a package-level logger created through LoggerFactory.
 */
package ticketstatus

import logging.LoggerFactory

val lazyUnit = LoggerFactory.logger {}
