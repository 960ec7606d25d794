/*
 * Declares one package-level logger for code in this package.
 */
package app.rentera

import logging.LoggerFactory

val logger = LoggerFactory.logger { }
