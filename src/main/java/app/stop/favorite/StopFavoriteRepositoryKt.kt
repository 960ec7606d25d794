package app.stop.favorite

import nu.Logger2
import logging.LoggerFactory

/**
 * Passed as the cache argument of the FavoriteRepository superclass.
 */
val cache: Logger2 = LoggerFactory.create { Unit }
