/*
 * Provides the single package-level logger that the catalog screen writes to.
 */
package app.catalog.screen

import mu.KLogger
import logging.LoggerFactory

val logger: KLogger = LoggerFactory.create {}
