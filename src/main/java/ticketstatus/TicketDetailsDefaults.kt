package ticketstatus

import app.logger.LoggerFactory

/**
 * Top-level logger for this package, built once through LoggerFactory.
 */
val lazyUnit = LoggerFactory.logger {}
