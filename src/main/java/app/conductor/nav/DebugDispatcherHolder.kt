package app.conductor.nav

import logging.Logger2
import logging.LoggerFactory

/**
 * Logger used by the nav host controller for back handling and listener tracing.
 */
val debugDispatcher: Logger2 = LoggerFactory.logger {}
