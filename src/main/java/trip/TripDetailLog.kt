/*
 * Holds a module-internal logger that the trip detail screen uses for render logging.
 */
package trip

import logging.LoggerFactory

internal val logger = LoggerFactory.create {}
