package app.routedirection

import logging.LoggerFactory

/**
 * Logger the presenter uses to report failed stop loads.
 */
internal val viewModelLogger = LoggerFactory.getLog { }
