package app.stop.favorite

import logging.Logger2
import logging.LoggerFactory

/**
 * Passed as the cache argument of the FavoriteRepository superclass.
 */
val cache: Logger2 = LoggerFactory { Unit }
