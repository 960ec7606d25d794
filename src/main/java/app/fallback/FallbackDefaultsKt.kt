/*
 * Declares a file-level KLogger created by LoggerFactory.logger.
 */
package app.fallback

import logging.Logger2
import logging.LoggerFactory
import mu.KLogger

val fallback: KLogger = LoggerFactory.logger {}
