package app.route.storage

import app.logging.LoggerFactory

/**
 * Module-wide logger, used here for request results and stream emissions.
 */
internal val logger = LoggerFactory.create { }
