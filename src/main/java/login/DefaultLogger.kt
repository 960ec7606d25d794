/*
 * Declares the package-internal defaultLogger, created through LoggerFactory with an empty block.
 */
package login

import logging.LoggerFactory

internal val defaultLogger = LoggerFactory.logger { }
