/*
 * Provides the top-level logger that the nav host and its listeners log through.
 */
package app.conductor.nav

import mu.KLogger
import logging.LoggerFactory

val debugDispatcher: KLogger = LoggerFactory.logger {}
