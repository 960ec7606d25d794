package app.routedirection

import logging.LoggerFactory

/**
 * Logger for fragment render traces and item-click errors.
 */
internal val controllerLogger = LoggerFactory.getLog { }
